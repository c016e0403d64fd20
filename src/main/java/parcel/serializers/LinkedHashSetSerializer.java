/*
 * CollectionSerializer reading into a new LinkedHashSet, keeping written order while dropping
 * duplicates.
 */
package parcel.serializers;

import java.util.LinkedHashSet;

public abstract class LinkedHashSetSerializer<T> extends CollectionSerializer<T, LinkedHashSet<T>> {
    @Override
    public LinkedHashSet<T> createCollection() {
        return new LinkedHashSet<>();
    }
}
