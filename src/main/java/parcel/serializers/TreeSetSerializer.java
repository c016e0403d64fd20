/*
 * CollectionSerializer reading into a new TreeSet with natural ordering; items must be mutually
 * Comparable.
 */
package parcel.serializers;

import java.util.TreeSet;

public abstract class TreeSetSerializer<T> extends CollectionSerializer<T, TreeSet<T>> {
    @Override
    public TreeSet<T> createCollection() {
        return new TreeSet<>();
    }
}
