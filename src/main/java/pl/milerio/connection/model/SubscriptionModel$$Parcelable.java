/*
 * Writes a SubscriptionModel into an Android Parcel and reads it back. writeToParcel and the
 * CREATOR each start a fresh IdentityCollection and hand off to the static write and read. Other
 * wrappers can call these with a shared collection, so an instance met twice is written once and
 * read back as the same object. write and read must keep one order: an identity int, then, for an
 * instance not seen before, its active flag as 1 or 0.
 */
package pl.milerio.connection.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler wrapper for SubscriptionModel: only the active flag is written.
 */
public class SubscriptionModel$$Parcelable
    implements Parcelable, ParcelWrapper<SubscriptionModel>
{

    private SubscriptionModel subscriptionModel;
    /**
     * Android looks up this static field to rebuild the wrapper from a parcel.
     */
    public static final Parcelable.Creator<SubscriptionModel$$Parcelable> CREATOR = new Parcelable.Creator<SubscriptionModel$$Parcelable>() {
        @Override
        public SubscriptionModel$$Parcelable createFromParcel(android.os.Parcel parcel$$4) {
            return new SubscriptionModel$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public SubscriptionModel$$Parcelable[] newArray(int size) {
            return new SubscriptionModel$$Parcelable[size] ;
        }
    };

    public SubscriptionModel$$Parcelable(SubscriptionModel subscriptionModel$$1) {
        this.subscriptionModel = subscriptionModel$$1;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(subscriptionModel, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(SubscriptionModel subscriptionModel$$2, android.os.Parcel parcel$$2, int flags$$0, IdentityCollection identityMap$$0) {
        // getKey returns -1 for an instance not yet in the map.
        int identity$$0 = identityMap$$0 .getKey(subscriptionModel$$2);
        // Any result other than -1 writes only the id; read's first branch then reads nothing
        // further. A null instance has identity 0 and comes back as null.
        if (identity$$0 != (-1)) {
            parcel$$2 .writeInt(identity$$0);
        } else {
            // put gives the instance its id, which is written before the flag so read can register
            // it.
            parcel$$2 .writeInt(identityMap$$0 .put(subscriptionModel$$2));
            parcel$$2 .writeInt(subscriptionModel$$2 .isActive()? 1 : 0);
        }
    }

    public static SubscriptionModel read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        // An id already in the map was read earlier in this parcel, so the stored object is
        // returned and no flag is read.
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved id belongs to an instance still being built, so returning it would hand
            // out a half-read object.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((SubscriptionModel) identityMap$$1 .get(identity$$1));
        }
        // the new instance is registered under a reserved id while its fields are read
        int reservation$$0 = identityMap$$1 .reserve();
        pl.milerio.connection.model.SubscriptionModel subscriptionModel$$3 = new pl.milerio.connection.model.SubscriptionModel();
        identityMap$$1 .put(reservation$$0, subscriptionModel$$3);
        // Any value other than 1 reads back as inactive.
        subscriptionModel$$3 .setActive(parcel$$3 .readInt() == 1);
        // Later references to this id in the same parcel resolve to this object.
        identityMap$$1 .put(identity$$1, subscriptionModel$$3);
        return subscriptionModel$$3;
    }

    @Override
    public SubscriptionModel getParcel() {
        return subscriptionModel;
    }

}
