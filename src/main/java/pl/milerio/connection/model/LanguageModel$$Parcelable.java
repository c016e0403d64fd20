/*
 * Copies a LanguageModel into an Android Parcel and rebuilds it from one. writeToParcel and
 * CREATOR both call the static write and read methods. Each of those calls starts a new
 * IdentityCollection, so an instance met twice in one parcel is written once and is afterwards
 * referred to by its id. read takes the thirteen values after the id in exactly the order write
 * puts them, so a new field must go in at the same position in both methods.
 */
package pl.milerio.connection.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler wrapper for LanguageModel, including the image URLs of ImageSizesModel. write and read
 * must keep the same field order.
 */
public class LanguageModel$$Parcelable
    implements Parcelable, ParcelWrapper<LanguageModel>
{

    /**
     * The wrapped instance. It is set only by the constructor; writeToParcel writes it and
     * getParcel returns it.
     */
    private LanguageModel languageModel;
    /**
     * Android rebuilds Parcelable objects through this static CREATOR. Each createFromParcel call
     * starts with an empty IdentityCollection, so ids from one parcel never resolve against
     * another.
     */
    public static final Parcelable.Creator<LanguageModel$$Parcelable> CREATOR = new Parcelable.Creator<LanguageModel$$Parcelable>() {
        @Override
        public LanguageModel$$Parcelable createFromParcel(android.os.Parcel parcel$$4) {
            return new LanguageModel$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public LanguageModel$$Parcelable[] newArray(int size) {
            // Returns an array of nulls of the requested length, as Parcelable.Creator requires.
            return new LanguageModel$$Parcelable[size] ;
        }
    };

    public LanguageModel$$Parcelable(LanguageModel languageModel$$1) {
        this.languageModel = languageModel$$1;
    }

    @Override
    public int describeContents() {
        // 0 means the written data holds no file descriptors.
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(languageModel, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(LanguageModel languageModel$$2, android.os.Parcel parcel$$2, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(languageModel$$2);
        // Any result other than -1 writes only the id; read's first branch then reads nothing
        // further. A null instance has identity 0 and comes back as null.
        if (identity$$0 != (-1)) {
            parcel$$2 .writeInt(identity$$0);
        } else {
            // put registers the instance and returns its new id. That id goes out ahead of the
            // fields so that read can register the rebuilt object under the same id.
            parcel$$2 .writeInt(identityMap$$0 .put(languageModel$$2));
            // Booleans are written as ints, 1 for true and 0 for false. read treats any value
            // other than 1 as false.
            parcel$$2 .writeInt(languageModel$$2 .isAvailable()? 1 : 0);
            parcel$$2 .writeString(languageModel$$2 .getCircleImage128());
            parcel$$2 .writeString(languageModel$$2 .getCircleImage256());
            parcel$$2 .writeString(languageModel$$2 .getCircleImage32());
            parcel$$2 .writeString(languageModel$$2 .getCircleImage512());
            parcel$$2 .writeString(languageModel$$2 .getCircleImage64());
            parcel$$2 .writeString(languageModel$$2 .getCircleImage90());
            parcel$$2 .writeString(languageModel$$2 .getCode());
            // The id is a long, so writeLong here and readLong in read must stay paired. A
            // writeInt would shift every later value.
            parcel$$2 .writeLong(languageModel$$2 .getId());
            parcel$$2 .writeString(languageModel$$2 .getImage256());
            parcel$$2 .writeString(languageModel$$2 .getName());
            parcel$$2 .writeString(languageModel$$2 .getNameNative());
            parcel$$2 .writeInt(languageModel$$2 .isPopular()? 1 : 0);
        }
    }

    public static LanguageModel read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        // A known id means this instance was already rebuilt earlier in the same parcel. The same
        // object is returned and nothing more is read for it.
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved id belongs to an instance that is still being built, so reaching it again
            // means the data points back into an unfinished object.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((LanguageModel) identityMap$$1 .get(identity$$1));
        }
        // the new instance is registered under a reserved id while its fields are read
        int reservation$$0 = identityMap$$1 .reserve();
        pl.milerio.connection.model.LanguageModel languageModel$$3 = new pl.milerio.connection.model.LanguageModel();
        identityMap$$1 .put(reservation$$0, languageModel$$3);
        languageModel$$3 .setAvailable(parcel$$3 .readInt() == 1);
        languageModel$$3 .setCircleImage128(parcel$$3 .readString());
        languageModel$$3 .setCircleImage256(parcel$$3 .readString());
        languageModel$$3 .setCircleImage32(parcel$$3 .readString());
        languageModel$$3 .setCircleImage512(parcel$$3 .readString());
        languageModel$$3 .setCircleImage64(parcel$$3 .readString());
        languageModel$$3 .setCircleImage90(parcel$$3 .readString());
        languageModel$$3 .setCode(parcel$$3 .readString());
        languageModel$$3 .setId(parcel$$3 .readLong());
        languageModel$$3 .setImage256(parcel$$3 .readString());
        languageModel$$3 .setName(parcel$$3 .readString());
        languageModel$$3 .setNameNative(parcel$$3 .readString());
        languageModel$$3 .setPopular(parcel$$3 .readInt() == 1);
        // Registering under the id taken from the parcel lets later references, written as that id
        // alone, resolve to this object.
        identityMap$$1 .put(identity$$1, languageModel$$3);
        return languageModel$$3;
    }

    @Override
    public LanguageModel getParcel() {
        return languageModel;
    }

}
