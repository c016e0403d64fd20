/*
 * Base Parceler converter for maps. It writes the size (-1 for null), then each entry as its key
 * followed by its value, in the source map's iteration order. Reading fills a new instance from
 * createMap with that many pairs, taking key then value so both sides stay aligned. A null map
 * comes back null and an empty one empty.
 */
package parcel.serializers;

import android.os.Parcel;

import java.util.Map;

import org.parceler.TypeRangeParcelConverter;

public abstract class MapSerializer<K, V, M extends Map<K, V>> implements TypeRangeParcelConverter<Map<K, V>, M> {
    public abstract M createMap();

    @Override
    public M fromParcel(Parcel parcel) {
        M data = null;
        int size = parcel.readInt();
        if (size != -1)  {
            data = createMap();
            for (int i = 0; i < size; i++)  {
                data.put(readKey(parcel), readValue(parcel));
            }
        }

        return data;
    }

    @Override
    public void toParcel(Map<K, V> data, Parcel parcel) {
        if (data == null)  {
            parcel.writeInt(-1);
        } else  {
            parcel.writeInt(data.size());
            for (Map.Entry<K, V> entry : data.entrySet())  {
                writeKey(entry.getKey(), parcel);
                writeValue(entry.getValue(), parcel);
            }
        }
    }

    public abstract K readKey(Parcel parcel);
    public abstract V readValue(Parcel parcel);
    public abstract void writeKey(K key, Parcel parcel);
    public abstract void writeValue(V value, Parcel parcel);
}
