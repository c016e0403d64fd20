/*
 * Copies a PromotionModel into an Android Parcel and rebuilds it. After the instance id come the
 * banner string and the active flag. Through the shared IdentityCollection, a second occurrence of
 * the same instance is written as its id alone.
 */
package pl.milerio.connection.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler wrapper for PromotionModel. write and read must keep the same order: banner,
 * promotionActive.
 */
public class PromotionModel$$Parcelable
    implements Parcelable, ParcelWrapper<PromotionModel>
{

    /**
     * The instance written by writeToParcel and returned by getParcel.
     */
    private PromotionModel promotionModel;
    /**
     * createFromParcel reads with an empty IdentityCollection, so each parcel resolves ids on its
     * own.
     */
    public static final Parcelable.Creator<PromotionModel$$Parcelable> CREATOR = new Parcelable.Creator<PromotionModel$$Parcelable>() {
        @Override
        public PromotionModel$$Parcelable createFromParcel(android.os.Parcel parcel$$4) {
            return new PromotionModel$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public PromotionModel$$Parcelable[] newArray(int size) {
            return new PromotionModel$$Parcelable[size] ;
        }
    };

    public PromotionModel$$Parcelable(PromotionModel promotionModel$$1) {
        this.promotionModel = promotionModel$$1;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        // With a fresh map this PromotionModel is new, so it is written in full unless it is null.
        write(promotionModel, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(PromotionModel promotionModel$$2, android.os.Parcel parcel$$2, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(promotionModel$$2);
        // Any result other than -1 writes only the id; read's first branch then reads nothing
        // further. A null instance has identity 0 and comes back as null.
        if (identity$$0 != (-1)) {
            parcel$$2 .writeInt(identity$$0);
        } else {
            // The id registered here is written first, so read can store the rebuilt object under
            // it.
            parcel$$2 .writeInt(identityMap$$0 .put(promotionModel$$2));
            // writeString accepts null, and readString gives null back, so a missing banner
            // survives the round trip.
            parcel$$2 .writeString(promotionModel$$2 .getBanner());
            // The flag is written as 1 or 0; read maps only 1 to true.
            parcel$$2 .writeInt(promotionModel$$2 .isPromotionActive()? 1 : 0);
        }
    }

    public static PromotionModel read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        // An id seen before returns the earlier object and reads no fields.
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved id means the object is still being built, so the parcel refers back into
            // it.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((PromotionModel) identityMap$$1 .get(identity$$1));
        }
        // the new instance is registered under a reserved id while its fields are read
        int reservation$$0 = identityMap$$1 .reserve();
        pl.milerio.connection.model.PromotionModel promotionModel$$3 = new pl.milerio.connection.model.PromotionModel();
        identityMap$$1 .put(reservation$$0, promotionModel$$3);
        promotionModel$$3 .setBanner(parcel$$3 .readString());
        promotionModel$$3 .setPromotionActive(parcel$$3 .readInt() == 1);
        // Stored under the id from the parcel so that later id-only references find this object.
        identityMap$$1 .put(identity$$1, promotionModel$$3);
        return promotionModel$$3;
    }

    @Override
    public PromotionModel getParcel() {
        // Returns the wrapped instance. For a wrapper made by CREATOR, this is the object that
        // read rebuilt.
        return promotionModel;
    }

}
