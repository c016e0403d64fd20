/*
 * MapSerializer that reads into a new HashMap; subclasses supply key and value encoding.
 */
package parcel.serializers;

import java.util.HashMap;

public abstract class HashMapSerializer<K, V> extends MapSerializer<K, V, HashMap<K, V>> {
    @Override
    public HashMap<K, V> createMap() {
        return new HashMap<>();
    }
}
