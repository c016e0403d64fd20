/*
 * Writes a FlashcardColour to an Android Parcel and reads it back using an identity map, so each
 * instance is written once under an id and any repeat is stored as just that id. The field order
 * is background colour, offset, length, then text colour, which differs from the order the fields
 * are declared in. read follows the write order, not the declaration order.
 */
package pl.milerio.connection.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FlashcardColour$$Parcelable
    implements Parcelable, ParcelWrapper<FlashcardColour>
{

    private FlashcardColour flashcardColour;
    public static final Parcelable.Creator<FlashcardColour$$Parcelable> CREATOR = new Parcelable.Creator<FlashcardColour$$Parcelable>() {
        @Override
        public FlashcardColour$$Parcelable createFromParcel(android.os.Parcel parcel$$4) {
            // Each rebuild starts a fresh identity map, so ids resolve only within this parcel.
            return new FlashcardColour$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public FlashcardColour$$Parcelable[] newArray(int size) {
            return new FlashcardColour$$Parcelable[size] ;
        }
    };

    public FlashcardColour$$Parcelable(FlashcardColour flashcardColour$$2) {
        this.flashcardColour = flashcardColour$$2;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(flashcardColour, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * A colour already registered in the map is written as its id alone; otherwise a new id is
     * written, followed by the four fields.
     */
    public static void write(FlashcardColour flashcardColour$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(flashcardColour$$1);
        if (identity$$0 != (-1)) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(flashcardColour$$1));
            parcel$$1 .writeString(flashcardColour$$1 .getBackgroundColor());
            parcel$$1 .writeInt(flashcardColour$$1 .getOffset());
            parcel$$1 .writeInt(flashcardColour$$1 .getLength());
            parcel$$1 .writeString(flashcardColour$$1 .getTextColor());
        }
    }

    public static FlashcardColour read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // An id still marked reserved stops reading with ParcelerRuntimeException instead of
            // returning an instance.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((FlashcardColour) identityMap$$1 .get(identity$$1));
        }
        // the new instance is registered under a reserved id while its fields are read
        int reservation$$0 = identityMap$$1 .reserve();
        pl.milerio.connection.model.FlashcardColour flashcardColour$$3 = new pl.milerio.connection.model.FlashcardColour();
        identityMap$$1 .put(reservation$$0, flashcardColour$$3);
        flashcardColour$$3 .setBackgroundColor(parcel$$2 .readString());
        // offset is read before length because write put them in that order; reversing these two
        // ints would swap the values without raising any error.
        flashcardColour$$3 .setOffset(parcel$$2 .readInt());
        flashcardColour$$3 .setLength(parcel$$2 .readInt());
        flashcardColour$$3 .setTextColor(parcel$$2 .readString());
        // Storing the object under the header id lets later references in the same parcel return
        // this instance.
        identityMap$$1 .put(identity$$1, flashcardColour$$3);
        return flashcardColour$$3;
    }

    @Override
    public FlashcardColour getParcel() {
        return flashcardColour;
    }

}
