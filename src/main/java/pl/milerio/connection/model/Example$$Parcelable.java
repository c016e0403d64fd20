/*
 * Writes an Example to an Android Parcel and reads it back using an identity map, so each object
 * is written once under an id and any repeat costs only that id. The fields travel as question,
 * answer, then counter, and read must take them in that same order.
 */
package pl.milerio.connection.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Example$$Parcelable
    implements Parcelable, ParcelWrapper<Example>
{

    private Example example;
    public static final Parcelable.Creator<Example$$Parcelable> CREATOR = new Parcelable.Creator<Example$$Parcelable>() {
        @Override
        public Example$$Parcelable createFromParcel(android.os.Parcel parcel$$4) {
            // Each rebuild starts a fresh identity map, so ids resolve only within this parcel.
            return new Example$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public Example$$Parcelable[] newArray(int size) {
            return new Example$$Parcelable[size] ;
        }
    };

    public Example$$Parcelable(Example example$$2) {
        this.example = example$$2;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(example, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * If this Example is already registered in the map, only its id is written; otherwise a new id
     * is written, followed by question, answer and counter.
     */
    public static void write(Example example$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(example$$1);
        if (identity$$0 != (-1)) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(example$$1));
            parcel$$1 .writeString(example$$1 .getQuestion());
            parcel$$1 .writeString(example$$1 .getAnswer());
            parcel$$1 .writeInt(example$$1 .getCounter());
        }
    }

    public static Example read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2 .readInt();
        // A known id returns the instance built earlier, unless that id is still reserved, in
        // which case reading stops with ParcelerRuntimeException.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((Example) identityMap$$1 .get(identity$$1));
        }
        // the new instance is registered under a reserved id while its fields are read
        int reservation$$0 = identityMap$$1 .reserve();
        pl.milerio.connection.model.Example example$$3 = new pl.milerio.connection.model.Example();
        identityMap$$1 .put(reservation$$0, example$$3);
        // The order mirrors write. Swapping question and answer here would silently exchange them,
        // since both are strings.
        example$$3 .setQuestion(parcel$$2 .readString());
        example$$3 .setAnswer(parcel$$2 .readString());
        example$$3 .setCounter(parcel$$2 .readInt());
        // Registering the object under the header id lets later references in the same parcel
        // resolve to it.
        identityMap$$1 .put(identity$$1, example$$3);
        return example$$3;
    }

    @Override
    public Example getParcel() {
        return example;
    }

}
