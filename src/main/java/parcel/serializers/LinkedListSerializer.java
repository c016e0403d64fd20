/*
 * CollectionSerializer that reads into a new LinkedList in the order items were written.
 */
package parcel.serializers;

import java.util.LinkedList;

public abstract class LinkedListSerializer<T> extends CollectionSerializer<T, LinkedList<T>> {
    @Override
    public LinkedList<T> createCollection() {
        return new LinkedList<>();
    }
}
