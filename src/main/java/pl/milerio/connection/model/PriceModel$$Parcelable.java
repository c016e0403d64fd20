/*
 * Turns a PriceModel into an Android Parcel and back. write and read walk the strings, ints,
 * nullable Long prices and boolean flags in one fixed order. They share an IdentityCollection with
 * any caller, such as a product wrapper writing a list of prices. A PriceModel repeated within one
 * parcel is written once and restored as one object.
 */
package pl.milerio.connection.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler wrapper for PriceModel. write and read must keep the same field order; the nullable
 * Long prices go out as a -1 or 1 flag followed by the value.
 */
public class PriceModel$$Parcelable
    implements Parcelable, ParcelWrapper<PriceModel>
{

    /**
     * Stored by reference as passed to the constructor, and returned as is by getParcel.
     */
    private PriceModel priceModel;
    /**
     * Android reads this public static CREATOR field by name to rebuild wrappers from a parcel.
     */
    public static final Parcelable.Creator<PriceModel$$Parcelable> CREATOR = new Parcelable.Creator<PriceModel$$Parcelable>() {
        @Override
        public PriceModel$$Parcelable createFromParcel(android.os.Parcel parcel$$4) {
            // A fresh IdentityCollection for each parcel, matching the one writeToParcel starts
            // with.
            return new PriceModel$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public PriceModel$$Parcelable[] newArray(int size) {
            // An array of nulls of the requested size.
            return new PriceModel$$Parcelable[size] ;
        }
    };

    public PriceModel$$Parcelable(PriceModel priceModel$$1) {
        this.priceModel = priceModel$$1;
    }

    @Override
    public int describeContents() {
        // 0 because no field carries a file descriptor.
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(priceModel, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * flags$$0 is accepted but never used in the body, since no field needs it.
     */
    public static void write(PriceModel priceModel$$2, android.os.Parcel parcel$$2, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(priceModel$$2);
        // Any result other than -1 writes only the id; read's first branch then reads nothing
        // further. A null instance has identity 0 and comes back as null.
        if (identity$$0 != (-1)) {
            parcel$$2 .writeInt(identity$$0);
        } else {
            // The id assigned by put is written before the fields, because read takes the id
            // first.
            parcel$$2 .writeInt(identityMap$$0 .put(priceModel$$2));
            parcel$$2 .writeString(priceModel$$2 .getCurrency());
            parcel$$2 .writeString(priceModel$$2 .getCurrencySymbol());
            // id and oldMonthPrice are primitive ints, so they need no presence flag.
            parcel$$2 .writeInt(priceModel$$2 .getId());
            parcel$$2 .writeInt(priceModel$$2 .getOldMonthPrice());
            // For example, null goes out as -1 alone, while 1999 goes out as 1 followed by the
            // long 1999.
            if (priceModel$$2 .getOldPrice() == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(1);
                parcel$$2 .writeLong(priceModel$$2 .getOldPrice().longValue());
            }
            parcel$$2 .writeString(priceModel$$2 .getPeriod());
            if (priceModel$$2 .getPrice() == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(1);
                parcel$$2 .writeLong(priceModel$$2 .getPrice().longValue());
            }
            // Booleans travel as ints, 1 for true and 0 for false.
            parcel$$2 .writeInt(priceModel$$2 .isPromoMegapack()? 1 : 0);
            parcel$$2 .writeInt(priceModel$$2 .isPromoPeriod()? 1 : 0);
            parcel$$2 .writeInt(priceModel$$2 .isPromoSubscription()? 1 : 0);
            parcel$$2 .writeInt(priceModel$$2 .isStandardMegapack()? 1 : 0);
            parcel$$2 .writeInt(priceModel$$2 .isSubscription()? 1 : 0);
            parcel$$2 .writeString(priceModel$$2 .getSystem());
            parcel$$2 .writeString(priceModel$$2 .getType());
        }
    }

    /**
     * Must read every value in the order write produced it. A single mismatch shifts all later
     * values, including those of prices that follow in the same parcel.
     */
    public static PriceModel read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        // Consumes nothing past the id, matching write's int-only case.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((PriceModel) identityMap$$1 .get(identity$$1));
        }
        // the new instance is registered under a reserved id while its fields are read
        int reservation$$0 = identityMap$$1 .reserve();
        pl.milerio.connection.model.PriceModel priceModel$$3 = new pl.milerio.connection.model.PriceModel();
        identityMap$$1 .put(reservation$$0, priceModel$$3);
        priceModel$$3 .setCurrency(parcel$$3 .readString());
        priceModel$$3 .setCurrencySymbol(parcel$$3 .readString());
        priceModel$$3 .setId(parcel$$3 .readInt());
        priceModel$$3 .setOldMonthPrice(parcel$$3 .readInt());
        // Any negative flag means null and no long follows. Any other value means a long follows.
        int int$$0 = parcel$$3 .readInt();
        Long long$$0;
        if (int$$0 < 0) {
            long$$0 = null;
        } else {
            long$$0 = parcel$$3 .readLong();
        }
        priceModel$$3 .setOldPrice(long$$0);
        priceModel$$3 .setPeriod(parcel$$3 .readString());
        int int$$1 = parcel$$3 .readInt();
        Long long$$1;
        if (int$$1 < 0) {
            long$$1 = null;
        } else {
            long$$1 = parcel$$3 .readLong();
        }
        priceModel$$3 .setPrice(long$$1);
        // Compared with 1, so any value other than 1 reads back as false.
        priceModel$$3 .setPromoMegapack(parcel$$3 .readInt() == 1);
        priceModel$$3 .setPromoPeriod(parcel$$3 .readInt() == 1);
        priceModel$$3 .setPromoSubscription(parcel$$3 .readInt() == 1);
        priceModel$$3 .setStandardMegapack(parcel$$3 .readInt() == 1);
        priceModel$$3 .setSubscription(parcel$$3 .readInt() == 1);
        priceModel$$3 .setSystem(parcel$$3 .readString());
        priceModel$$3 .setType(parcel$$3 .readString());
        // Stored under the id write emitted only once every field is set.
        identityMap$$1 .put(identity$$1, priceModel$$3);
        return priceModel$$3;
    }

    @Override
    public PriceModel getParcel() {
        return priceModel;
    }

}
