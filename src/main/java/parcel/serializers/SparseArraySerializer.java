/*
 * Parceler converter for SparseArray. It writes the size (-1 for null), then each key and value
 * pair by index, which follows SparseArray's ascending key order. Reading sizes the new array to
 * that count and rebuilds it pair by pair; any negative size yields null.
 */
package parcel.serializers;

import android.os.Parcel;
import android.util.SparseArray;

import org.parceler.TypeRangeParcelConverter;

public abstract class SparseArraySerializer implements TypeRangeParcelConverter {
    public abstract Object readValue(Parcel parcel);
    public abstract void writeValue(Object value, Parcel parcel);

    @Override
    public void toParcel(Object data, Parcel parcel) {
        this.write((SparseArray) data, parcel);
    }

    @Override
    public SparseArray fromParcel(Parcel parcel) {
        SparseArray array = null;

        int size = parcel.readInt();
        if (size >= 0) {
            array = new SparseArray(size);
            for (int i = 0; i < size; i++) {
                // append is optimized for keys arriving in ascending order, which is how write
                // emits them.
                array.append(parcel.readInt(), readValue(parcel));
            }
        }

        return array;
    }

    public void write(SparseArray data, Parcel parcel) {
        if (data == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(data.size());
            for (int i = 0; i < data.size(); i++) {
                parcel.writeInt(data.keyAt(i));
                writeValue(data.valueAt(i), parcel);
            }
        }
    }
}
