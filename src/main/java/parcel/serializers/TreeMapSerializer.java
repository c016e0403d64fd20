/*
 * MapSerializer reading into a new TreeMap with natural key ordering, so keys must be Comparable.
 */
package parcel.serializers;

import java.util.TreeMap;

public abstract class TreeMapSerializer<K, V> extends MapSerializer<K, V, TreeMap<K, V>> {
    @Override
    public TreeMap<K, V> createMap() {
        return new TreeMap<>();
    }
}
