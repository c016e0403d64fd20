/*
 * Copies a LessonModel into an Android Parcel and rebuilds it later. write emits the fields in a
 * fixed order and read consumes them in that same order, so the two sequences must change
 * together. A nullable boxed number or list is preceded by an int, either -1 for null or a marker
 * or size that read checks before reading on. Nested authors, flashcards and folders pass through
 * their own wrappers with the same IdentityCollection, so an instance that is met again is stored
 * as its id and comes back as the same object.
 */
package pl.milerio.connection.model;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler wrapper for LessonModel. The author, flashcards and folders go through their own
 * wrappers with the same identity collection, so a shared instance is written once.
 */
public class LessonModel$$Parcelable
    implements Parcelable, ParcelWrapper<LessonModel>
{

    /**
     * The model this wrapper carries; it is set only by the constructor and is returned unchanged
     * by getParcel.
     */
    private LessonModel lessonModel;
    /**
     * Android looks up this static CREATOR field to rebuild the wrapper from a parcel.
     */
    public static final Parcelable.Creator<LessonModel$$Parcelable> CREATOR = new Parcelable.Creator<LessonModel$$Parcelable>() {
        @Override
        public LessonModel$$Parcelable createFromParcel(android.os.Parcel parcel$$4) {
            // A fresh IdentityCollection for each parcel, matching the one writeToParcel starts
            // with.
            return new LessonModel$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public LessonModel$$Parcelable[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new LessonModel$$Parcelable[size] ;
        }
    };

    public LessonModel$$Parcelable(LessonModel lessonModel$$1) {
        this.lessonModel = lessonModel$$1;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        // A fresh collection for each top-level write, so ids never carry over from one parcel to
        // another.
        write(lessonModel, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(LessonModel lessonModel$$2, android.os.Parcel parcel$$2, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(lessonModel$$2);
        // Any result other than -1 writes only the id; read's first branch then reads nothing
        // further. A null instance has identity 0 and comes back as null.
        if (identity$$0 != (-1)) {
            parcel$$2 .writeInt(identity$$0);
        } else {
            // put registers the lesson and returns its new id, which is written first so read can
            // file the rebuilt object under that same id.
            parcel$$2 .writeInt(identityMap$$0 .put(lessonModel$$2));
            // Booleans become 1 or 0, and read treats only 1 as true.
            parcel$$2 .writeInt(lessonModel$$2 .isAccess()? 1 : 0);
            parcel$$2 .writeInt(lessonModel$$2 .getAll());
            // The author is written in place through its own wrapper; if that author already
            // appeared earlier in this parcel, only its id is written.
            AuthorModel$$Parcelable.write(lessonModel$$2 .getAuthor(), parcel$$2, flags$$0, identityMap$$0);
            // Example: a null rate writes just -1, and a rate of 4.5 writes 1 followed by 4.5;
            // read checks the sign of the first int to decide whether a double follows.
            if (lessonModel$$2 .getAverageRate() == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(1);
                parcel$$2 .writeDouble(lessonModel$$2 .getAverageRate().doubleValue());
            }
            parcel$$2 .writeInt(lessonModel$$2 .isCanEdit()? 1 : 0);
            // Null writes -1, while an empty list writes 0 and no elements, so read can keep a
            // null list apart from an empty one.
            if (lessonModel$$2 .getFlashcards() == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(lessonModel$$2 .getFlashcards().size());
                for (FlashcardModel flashcardModel$$0 : lessonModel$$2 .getFlashcards()) {
                    // Each flashcard goes through its own wrapper with the shared collection, so a
                    // card that appears twice is written in full only once.
                    FlashcardModel$$Parcelable.write(flashcardModel$$0, parcel$$2, flags$$0, identityMap$$0);
                }
            }
            // Written separately from the list, so the count is kept even when the list itself is
            // null.
            parcel$$2 .writeInt(lessonModel$$2 .getFlashcardsCount());
            if (lessonModel$$2 .getFolders() == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(lessonModel$$2 .getFolders().size());
                for (FolderModel folderModel$$1 : lessonModel$$2 .getFolders()) {
                    FolderModel$$Parcelable.write(folderModel$$1, parcel$$2, flags$$0, identityMap$$0);
                }
            }
            // Same -1 or 1 marker scheme as averageRate, here followed by an int value.
            if (lessonModel$$2 .getFromPackage() == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(1);
                parcel$$2 .writeInt(lessonModel$$2 .getFromPackage().intValue());
            }
            parcel$$2 .writeInt(lessonModel$$2 .getId());
            parcel$$2 .writeString(lessonModel$$2 .getImage());
            // The Date is passed through Java serialization; a null date stays null when read
            // back.
            parcel$$2 .writeSerializable(lessonModel$$2 .getLastModified());
            parcel$$2 .writeInt(lessonModel$$2 .getRemaining());
            parcel$$2 .writeInt(lessonModel$$2 .isRestricted()? 1 : 0);
            parcel$$2 .writeString(lessonModel$$2 .getShortName());
            parcel$$2 .writeString(lessonModel$$2 .getaLang());
            parcel$$2 .writeString(lessonModel$$2 .getqLang());
        }
    }

    /**
     * Reads fields in exactly the order that write emitted them; any mismatch shifts every read
     * that follows it.
     */
    public static LessonModel read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        // Consumes nothing past the id, matching write's int-only case.
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved id belongs to an instance whose fields are still being read, so a
            // reference back to it cannot be resolved and the read fails instead of returning a
            // partly built object.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((LessonModel) identityMap$$1 .get(identity$$1));
        }
        // the new instance is registered under a reserved id while its fields are read
        int reservation$$0 = identityMap$$1 .reserve();
        // Built with the no-argument constructor and then filled through setters, so LessonModel
        // must keep that constructor and a setter for each parceled field.
        pl.milerio.connection.model.LessonModel lessonModel$$3 = new pl.milerio.connection.model.LessonModel();
        identityMap$$1 .put(reservation$$0, lessonModel$$3);
        lessonModel$$3 .setAccess(parcel$$3 .readInt() == 1);
        lessonModel$$3 .setAll(parcel$$3 .readInt());
        // The author comes right after all, the same position in which write placed it, and it
        // uses the shared collection to resolve repeated authors.
        lessonModel$$3 .setAuthor(AuthorModel$$Parcelable.read(parcel$$3, identityMap$$1));
        int int$$0 = parcel$$3 .readInt();
        Double double$$0;
        // Any negative marker means null; any other value is followed by a double, and write only
        // ever emits 1 in that case.
        if (int$$0 < 0) {
            double$$0 = null;
        } else {
            double$$0 = parcel$$3 .readDouble();
        }
        lessonModel$$3 .setAverageRate(double$$0);
        lessonModel$$3 .setCanEdit(parcel$$3 .readInt() == 1);
        List<FlashcardModel> list$$0;
        int size$$0 = parcel$$3 .readInt();
        if (size$$0 < 0) {
            list$$0 = null;
        } else {
            // Sized to the count that was written, and every element then comes from the flashcard
            // wrapper using the same collection.
            list$$0 = new ArrayList<FlashcardModel>(size$$0);
            for (int i$$0 = 0; i$$0 < size$$0; i$$0++) {
                FlashcardModel flashcardModel$$0;
                flashcardModel$$0 = FlashcardModel$$Parcelable.read(parcel$$3, identityMap$$1);
                list$$0 .add(flashcardModel$$0);
            }
        }
        lessonModel$$3 .setFlashcards(list$$0);
        // Read after the list in every case, because write emits this count whether or not the
        // list was null.
        lessonModel$$3 .setFlashcardsCount(parcel$$3 .readInt());
        List<FolderModel> list$$1;
        int size$$1 = parcel$$3 .readInt();
        if (size$$1 < 0) {
            list$$1 = null;
        } else {
            // Folders follow the same null-versus-size scheme as flashcards, and each one is
            // rebuilt through FolderModel$$Parcelable.
            list$$1 = new ArrayList<FolderModel>(size$$1);
            for (int i$$1 = 0; i$$1 < size$$1; i$$1++) {
                FolderModel folderModel$$1;
                folderModel$$1 = FolderModel$$Parcelable.read(parcel$$3, identityMap$$1);
                list$$1 .add(folderModel$$1);
            }
        }
        lessonModel$$3 .setFolders(list$$1);
        int int$$1 = parcel$$3 .readInt();
        Integer integer$$1;
        if (int$$1 < 0) {
            integer$$1 = null;
        } else {
            // Only reached when the marker is zero or positive, which means write had a non-null
            // fromPackage.
            integer$$1 = parcel$$3 .readInt();
        }
        lessonModel$$3 .setFromPackage(integer$$1);
        lessonModel$$3 .setId(parcel$$3 .readInt());
        lessonModel$$3 .setImage(parcel$$3 .readString());
        // The cast matches the Date that write serialized; a null value passes through the cast
        // unchanged.
        lessonModel$$3 .setLastModified(((Date) parcel$$3 .readSerializable()));
        lessonModel$$3 .setRemaining(parcel$$3 .readInt());
        lessonModel$$3 .setRestricted(parcel$$3 .readInt() == 1);
        lessonModel$$3 .setShortName(parcel$$3 .readString());
        lessonModel$$3 .setaLang(parcel$$3 .readString());
        // The last field written and the last one read; anything added must be appended to both
        // sequences in the same place.
        lessonModel$$3 .setqLang(parcel$$3 .readString());
        // Stored under the id write emitted only once every field is set.
        identityMap$$1 .put(identity$$1, lessonModel$$3);
        return lessonModel$$3;
    }

    @Override
    public LessonModel getParcel() {
        // Gives back the wrapped model as ParcelWrapper requires, either the instance passed in or
        // the one read from the parcel.
        return lessonModel;
    }

}
