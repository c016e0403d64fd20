/*
 * CollectionSerializer that reads into a new ArrayList; subclasses supply item encoding.
 */
package parcel.serializers;

import java.util.ArrayList;

public abstract class ArrayListSerializer<T> extends CollectionSerializer<T, ArrayList<T>> {
    @Override
    public ArrayList<T> createCollection() {
        return new ArrayList<>();
    }
}
