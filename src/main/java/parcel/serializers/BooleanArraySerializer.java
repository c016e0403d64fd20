/*
 * Parceler converter for boolean arrays, written as a length prefix (-1 for null) followed by the
 * array itself.
 */
package parcel.serializers;

import android.os.Parcel;

import org.parceler.TypeRangeParcelConverter;

public class BooleanArraySerializer implements TypeRangeParcelConverter {
    @Override
    public void toParcel(Object data, Parcel parcel) {
        this.write((boolean[]) data, parcel);
    }

    @Override
    public boolean[] fromParcel(Parcel parcel) {
        int size = parcel.readInt();
        if (size == -1)  {
            return null;
        }

        // readBooleanArray fills an array of the caller's size, so the prefix gives the length to
        // allocate. An empty array round-trips as empty, not null.
        boolean[] data = new boolean[size];
        parcel.readBooleanArray(data);
        return data;
    }

    public void write(boolean[] data, Parcel parcel) {
        if (data == null)  {
            parcel.writeInt(-1);
        } else  {
            parcel.writeInt(data.length);
            parcel.writeBooleanArray(data);
        }
    }
}
