/*
 * Frames one object with a marker int: -1 for null, or 1 followed by the subclass's payload.
 * Reading treats any marker other than -1 as present and calls readObject.
 */
package parcel.serializers;

import android.os.Parcel;

import org.parceler.TypeRangeParcelConverter;

public abstract class NullableSerializer implements TypeRangeParcelConverter {
    public abstract Object readObject(Parcel parcel);
    public abstract void writeObject(Object data, Parcel parcel);

    @Override
    public Object fromParcel(Parcel parcel) {
        return parcel.readInt() == -1 ? null : readObject(parcel);
    }

    @Override
    public void toParcel(Object data, Parcel parcel) {
        if (data == null)  {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeObject(data, parcel);
        }
    }
}
