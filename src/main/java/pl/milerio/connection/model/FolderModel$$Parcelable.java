/*
 * Copies a FolderModel into an Android Parcel and back, field by field, with no nested models.
 * write sends an identity id and then every property, and read must take them in the same order or
 * every later value shifts. Ints, and booleans as 1 or 0, go out as ints; text goes as strings,
 * the date as a Serializable and the type enum as its name. The IdentityCollection lets a folder
 * that appears twice in one parcel be written once and read back as one object.
 */
package pl.milerio.connection.model;

import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler wrapper for FolderModel. The type goes out by its constant name, so renaming a Type
 * constant breaks reading parcels written before.
 */
public class FolderModel$$Parcelable
    implements Parcelable, ParcelWrapper<FolderModel>
{

    private FolderModel folderModel;
    /**
     * The field Android looks up by name when it rebuilds a FolderModel$$Parcelable.
     */
    public static final Parcelable.Creator<FolderModel$$Parcelable> CREATOR = new Parcelable.Creator<FolderModel$$Parcelable>() {
        @Override
        public FolderModel$$Parcelable createFromParcel(android.os.Parcel parcel$$4) {
            // A fresh IdentityCollection for each parcel, matching the one writeToParcel starts
            // with.
            return new FolderModel$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public FolderModel$$Parcelable[] newArray(int size) {
            return new FolderModel$$Parcelable[size] ;
        }
    };

    public FolderModel$$Parcelable(FolderModel folderModel$$1) {
        this.folderModel = folderModel$$1;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        // Starts a new IdentityCollection, so each parcel numbers its objects from scratch.
        write(folderModel, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Public and static so a caller writing a larger parcel can pass its own collection; a folder
     * met twice is then written once.
     */
    public static void write(FolderModel folderModel$$2, android.os.Parcel parcel$$2, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(folderModel$$2);
        // Any result other than -1 writes only the id; read's first branch then reads nothing
        // further. A null instance has identity 0 and comes back as null.
        if (identity$$0 != (-1)) {
            parcel$$2 .writeInt(identity$$0);
        } else {
            parcel$$2 .writeInt(identityMap$$0 .put(folderModel$$2));
            // Properties follow the alphabetical order of their names, from allCount to type, and
            // read takes them in that order. A field added, removed or moved on one side only
            // shifts every value after it.
            parcel$$2 .writeInt(folderModel$$2 .getAllCount());
            parcel$$2 .writeInt(folderModel$$2 .isCanDelete()? 1 : 0);
            parcel$$2 .writeInt(folderModel$$2 .getCourseId());
            parcel$$2 .writeInt(folderModel$$2 .isDone()? 1 : 0);
            parcel$$2 .writeInt(folderModel$$2 .getForToday());
            parcel$$2 .writeInt(folderModel$$2 .isFree()? 1 : 0);
            parcel$$2 .writeInt(folderModel$$2 .getHardCount());
            parcel$$2 .writeInt(folderModel$$2 .isHidden()? 1 : 0);
            // The folder's own id, unrelated to the identity id written first.
            parcel$$2 .writeInt(folderModel$$2 .getId());
            // writeString keeps null, so image, motivation and name come back null when they were
            // null.
            parcel$$2 .writeString(folderModel$$2 .getImage());
            parcel$$2 .writeInt(folderModel$$2 .getInLearning());
            // The date goes out as a Serializable, null included, and read casts it back to Date.
            parcel$$2 .writeSerializable(folderModel$$2 .getLastModified());
            parcel$$2 .writeString(folderModel$$2 .getMotivation());
            parcel$$2 .writeInt(folderModel$$2 .isMp3()? 1 : 0);
            parcel$$2 .writeString(folderModel$$2 .getName());
            parcel$$2 .writeInt(folderModel$$2 .isNewDone()? 1 : 0);
            parcel$$2 .writeInt(folderModel$$2 .getNewFlashcards());
            parcel$$2 .writeInt(folderModel$$2 .getNewToday());
            parcel$$2 .writeInt(folderModel$$2 .isPin()? 1 : 0);
            parcel$$2 .writeInt(folderModel$$2 .isRand()? 1 : 0);
            parcel$$2 .writeInt(folderModel$$2 .getRemaining());
            parcel$$2 .writeInt(folderModel$$2 .getRemainingToday());
            parcel$$2 .writeInt(folderModel$$2 .getSetCount());
            parcel$$2 .writeInt(folderModel$$2 .getTotal());
            parcel$$2 .writeInt(folderModel$$2 .isTrial()? 1 : 0);
            FolderModel.Type type$$0 = folderModel$$2 .getType();
            // A null type writes a null string, which read turns back into null; otherwise the
            // constant's name is written.
            parcel$$2 .writeString(((type$$0 == null)?null:type$$0 .name()));
        }
    }

    public static FolderModel read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        // Consumes nothing past the id, matching write's int-only case.
        if (identityMap$$1 .containsKey(identity$$1)) {
            // An id still reserved has no finished object behind it, so reading stops with an
            // exception.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // A folder written earlier in the same parcel comes back as that same object, not a
            // copy.
            return ((FolderModel) identityMap$$1 .get(identity$$1));
        }
        // the new instance is registered under a reserved id while its fields are read
        int reservation$$0 = identityMap$$1 .reserve();
        pl.milerio.connection.model.FolderModel folderModel$$3 = new pl.milerio.connection.model.FolderModel();
        identityMap$$1 .put(reservation$$0, folderModel$$3);
        folderModel$$3 .setAllCount(parcel$$3 .readInt());
        folderModel$$3 .setCanDelete(parcel$$3 .readInt() == 1);
        folderModel$$3 .setCourseId(parcel$$3 .readInt());
        folderModel$$3 .setDone(parcel$$3 .readInt() == 1);
        folderModel$$3 .setForToday(parcel$$3 .readInt());
        folderModel$$3 .setFree(parcel$$3 .readInt() == 1);
        folderModel$$3 .setHardCount(parcel$$3 .readInt());
        folderModel$$3 .setHidden(parcel$$3 .readInt() == 1);
        folderModel$$3 .setId(parcel$$3 .readInt());
        folderModel$$3 .setImage(parcel$$3 .readString());
        folderModel$$3 .setInLearning(parcel$$3 .readInt());
        folderModel$$3 .setLastModified(((Date) parcel$$3 .readSerializable()));
        folderModel$$3 .setMotivation(parcel$$3 .readString());
        folderModel$$3 .setMp3(parcel$$3 .readInt() == 1);
        folderModel$$3 .setName(parcel$$3 .readString());
        folderModel$$3 .setNewDone(parcel$$3 .readInt() == 1);
        folderModel$$3 .setNewFlashcards(parcel$$3 .readInt());
        folderModel$$3 .setNewToday(parcel$$3 .readInt());
        folderModel$$3 .setPin(parcel$$3 .readInt() == 1);
        folderModel$$3 .setRand(parcel$$3 .readInt() == 1);
        folderModel$$3 .setRemaining(parcel$$3 .readInt());
        folderModel$$3 .setRemainingToday(parcel$$3 .readInt());
        folderModel$$3 .setSetCount(parcel$$3 .readInt());
        folderModel$$3 .setTotal(parcel$$3 .readInt());
        folderModel$$3 .setTrial(parcel$$3 .readInt() == 1);
        String type$$1 = parcel$$3 .readString();
        // Enum.valueOf throws IllegalArgumentException when the name matches no constant of
        // FolderModel.Type.
        folderModel$$3 .setType(((type$$1 == null)?null:Enum.valueOf(FolderModel.Type.class, type$$1)));
        // Stored under the id write emitted only once every field is set.
        identityMap$$1 .put(identity$$1, folderModel$$3);
        return folderModel$$3;
    }

    @Override
    public FolderModel getParcel() {
        // The wrapped folder, the same object as the one given or read.
        return folderModel;
    }

}
