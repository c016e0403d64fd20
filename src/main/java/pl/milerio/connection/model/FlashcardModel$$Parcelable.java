/*
 * Copies a FlashcardModel into an Android Parcel and back. writeToParcel and CREATOR each start a
 * new IdentityCollection and call the static write and read. Those two must move values in the
 * same order: an identity id, the answer count and pages, the flags and numbers, the question
 * page, then status. The collection gives each object an int id, so an object already written goes
 * out as that id alone, and read returns the same object rather than a copy.
 */
package pl.milerio.connection.model;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler wrapper for FlashcardModel. The question and answer pages go through
 * PageModel$$Parcelable with the same identity collection.
 */
public class FlashcardModel$$Parcelable
    implements Parcelable, ParcelWrapper<FlashcardModel>
{

    private FlashcardModel flashcardModel;
    /**
     * Android looks up this public static field by name to rebuild the wrapper from a parcel.
     */
    public static final Parcelable.Creator<FlashcardModel$$Parcelable> CREATOR = new Parcelable.Creator<FlashcardModel$$Parcelable>() {
        @Override
        public FlashcardModel$$Parcelable createFromParcel(android.os.Parcel parcel$$4) {
            // A fresh IdentityCollection for each parcel, matching the one writeToParcel starts
            // with.
            return new FlashcardModel$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public FlashcardModel$$Parcelable[] newArray(int size) {
            // Returns an array of nulls for Android to fill.
            return new FlashcardModel$$Parcelable[size] ;
        }
    };

    public FlashcardModel$$Parcelable(FlashcardModel flashcardModel$$1) {
        this.flashcardModel = flashcardModel$$1;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        // Ids are counted from scratch for each parcel written.
        write(flashcardModel, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Public and static so a caller writing a larger parcel can pass its own identity collection;
     * flags is only passed on to the page writer.
     */
    public static void write(FlashcardModel flashcardModel$$2, android.os.Parcel parcel$$2, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(flashcardModel$$2);
        // Any result other than -1 writes only the id; read's first branch then reads nothing
        // further. A null instance has identity 0 and comes back as null.
        if (identity$$0 != (-1)) {
            parcel$$2 .writeInt(identity$$0);
        } else {
            // put registers the instance and returns its new id. That id goes out before the
            // fields, so read can tell a full record from a back-reference.
            parcel$$2 .writeInt(identityMap$$0 .put(flashcardModel$$2));
            // A null list is written as -1 and read back as null. An empty list is written as 0
            // and read back as an empty list. Two answers give 2, followed by two page records.
            if (flashcardModel$$2 .getAnswers() == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(flashcardModel$$2 .getAnswers().size());
                for (PageModel pageModel$$0 : flashcardModel$$2 .getAnswers()) {
                    PageModel$$Parcelable.write(pageModel$$0, parcel$$2, flags$$0, identityMap$$0);
                }
            }
            // Booleans go out as 1 or 0.
            parcel$$2 .writeInt(flashcardModel$$2 .isCanEdit()? 1 : 0);
            parcel$$2 .writeInt(flashcardModel$$2 .isHard()? 1 : 0);
            // getId is the card's own id, unrelated to the identity id written first.
            parcel$$2 .writeLong(flashcardModel$$2 .getId());
            parcel$$2 .writeInt(flashcardModel$$2 .getInterval());
            parcel$$2 .writeLong(flashcardModel$$2 .getLessonId());
            parcel$$2 .writeInt(flashcardModel$$2 .isNew()? 1 : 0);
            PageModel$$Parcelable.write(flashcardModel$$2 .getQuestion(), parcel$$2, flags$$0, identityMap$$0);
            parcel$$2 .writeInt(flashcardModel$$2 .getStatus());
        }
    }

    public static FlashcardModel read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        // Consumes nothing past the id, matching write's int-only case.
        if (identityMap$$1 .containsKey(identity$$1)) {
            // An id still marked reserved has no finished object behind it, so read throws instead
            // of returning one.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((FlashcardModel) identityMap$$1 .get(identity$$1));
        }
        // the new instance is registered under a reserved id while its fields are read
        int reservation$$0 = identityMap$$1 .reserve();
        pl.milerio.connection.model.FlashcardModel flashcardModel$$3 = new pl.milerio.connection.model.FlashcardModel();
        identityMap$$1 .put(reservation$$0, flashcardModel$$3);
        List<PageModel> list$$0;
        int size$$0 = parcel$$3 .readInt();
        // The -1 written for a null list; any negative size yields null.
        if (size$$0 < 0) {
            list$$0 = null;
        } else {
            list$$0 = new ArrayList<PageModel>(size$$0);
            for (int i$$0 = 0; i$$0 < size$$0; i$$0++) {
                PageModel pageModel$$0;
                pageModel$$0 = PageModel$$Parcelable.read(parcel$$3, identityMap$$1);
                list$$0 .add(pageModel$$0);
            }
        }
        flashcardModel$$3 .setAnswers(list$$0);
        // Only 1 reads as true; any other int gives false.
        flashcardModel$$3 .setCanEdit(parcel$$3 .readInt() == 1);
        flashcardModel$$3 .setHard(parcel$$3 .readInt() == 1);
        flashcardModel$$3 .setId(parcel$$3 .readLong());
        flashcardModel$$3 .setInterval(parcel$$3 .readInt());
        flashcardModel$$3 .setLessonId(parcel$$3 .readLong());
        flashcardModel$$3 .setNew(parcel$$3 .readInt() == 1);
        flashcardModel$$3 .setQuestion(PageModel$$Parcelable.read(parcel$$3, identityMap$$1));
        flashcardModel$$3 .setStatus(parcel$$3 .readInt());
        // Stored under the id write emitted only once every field is set.
        identityMap$$1 .put(identity$$1, flashcardModel$$3);
        return flashcardModel$$3;
    }

    @Override
    public FlashcardModel getParcel() {
        // Returns the wrapped model itself, whether it was given to the constructor or read from a
        // parcel.
        return flashcardModel;
    }

}
