/*
 * MapSerializer reading into a new LinkedHashMap, so entries keep the order they were written in.
 */
package parcel.serializers;

import java.util.LinkedHashMap;

public abstract class LinkedHashMapSerializer<K, V> extends MapSerializer<K, V, LinkedHashMap<K, V>> {
    @Override
    public LinkedHashMap<K, V> createMap() {
        return new LinkedHashMap<>();
    }
}
