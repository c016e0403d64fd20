/*
 * Parceler converter for char arrays, written as a length prefix (-1 for null) followed by the
 * array itself.
 */
package parcel.serializers;

import android.os.Parcel;

import org.parceler.TypeRangeParcelConverter;

public class CharArraySerializer implements TypeRangeParcelConverter {
    @Override
    public void toParcel(Object data, Parcel parcel) {
        this.write((char[]) data, parcel);
    }

    @Override
    public char[] fromParcel(Parcel parcel) {
        int size = parcel.readInt();
        if (size == -1)  {
            return null;
        }

        // readCharArray fills an array of the given size, so the prefix sets its length. Empty
        // arrays come back empty rather than null.
        char[] data = new char[size];
        parcel.readCharArray(data);
        return data;
    }

    public void write(char[] data, Parcel parcel) {
        if (data == null)  {
            parcel.writeInt(-1);
        } else  {
            parcel.writeInt(data.length);
            parcel.writeCharArray(data);
        }
    }
}
