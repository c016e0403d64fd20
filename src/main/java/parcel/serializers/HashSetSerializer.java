/*
 * CollectionSerializer reading into a new HashSet, so equal items collapse to one.
 */
package parcel.serializers;

import java.util.HashSet;

public abstract class HashSetSerializer<T> extends CollectionSerializer<T, HashSet<T>> {
    @Override
    public HashSet<T> createCollection() {
        return new HashSet<>();
    }
}
