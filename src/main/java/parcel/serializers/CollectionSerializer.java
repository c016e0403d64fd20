/*
 * Base Parceler converter for collections. It writes the size (-1 for null), then each item
 * through writeItem. Reading fills a new instance from createCollection by calling readItem that
 * many times. readItem and writeItem must stay symmetric, since nothing else marks where one item
 * ends.
 */
package parcel.serializers;

import android.os.Parcel;

import java.util.Collection;

import org.parceler.TypeRangeParcelConverter;

public abstract class CollectionSerializer<T, C extends Collection<T>> implements TypeRangeParcelConverter<Collection<T>, C> {
    public abstract C createCollection();

    @Override
    public C fromParcel(Parcel parcel) {
        C data = null;
        int size = parcel.readInt();
        if (size != -1)  {
            data = createCollection();
            for (int i = 0; i < size; i++)  {
                data.add(readItem(parcel));
            }
        }

        return data;
    }

    @Override
    public void toParcel(Collection<T> data, Parcel parcel) {
        if (data == null)  {
            parcel.writeInt(-1);
        } else  {
            parcel.writeInt(data.size());
            for (T item : data)  {
                writeItem(item, parcel);
            }
        }
    }

    public abstract T readItem(Parcel parcel);
    public abstract void writeItem(T item, Parcel parcel);
}
