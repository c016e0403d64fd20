package pl.milerio.connection.model;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler wrapper for Product. Product has no setters, so read collects every value first and
 * then builds the instance through its constructor. The order is id, itemId, name, category, jnId,
 * prices, in write and read alike.
 */
public class Product$$Parcelable
    implements Parcelable, ParcelWrapper<Product>
{

    private Product product;
    public static final Parcelable.Creator<Product$$Parcelable> CREATOR = new Parcelable.Creator<Product$$Parcelable>() {
        @Override
        public Product$$Parcelable createFromParcel(android.os.Parcel parcel$$4) {
            // A fresh IdentityCollection for each parcel, matching the one writeToParcel starts
            // with.
            return new Product$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public Product$$Parcelable[] newArray(int size) {
            return new Product$$Parcelable[size] ;
        }
    };

    public Product$$Parcelable(Product product$$1) {
        this.product = product$$1;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(product, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(Product product$$2, android.os.Parcel parcel$$2, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(product$$2);
        // Any result other than -1 writes only the id; read's first branch then reads nothing
        // further. A null instance has identity 0 and comes back as null.
        if (identity$$0 != (-1)) {
            parcel$$2 .writeInt(identity$$0);
        } else {
            parcel$$2 .writeInt(identityMap$$0 .put(product$$2));
            // A null id goes out as a single -1, a present one as a 1 flag followed by the value.
            if (product$$2 .getId() == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(1);
                parcel$$2 .writeInt(product$$2 .getId().intValue());
            }
            parcel$$2 .writeInt(product$$2 .getItemId());
            parcel$$2 .writeString(product$$2 .getName());
            parcel$$2 .writeString(product$$2 .getCategory());
            parcel$$2 .writeInt(product$$2 .getJnId());
            if (product$$2 .getPrices() == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(product$$2 .getPrices().size());
                for (PriceModel priceModel$$0 : product$$2 .getPrices()) {
                    PriceModel$$Parcelable.write(priceModel$$0, parcel$$2, flags$$0, identityMap$$0);
                }
            }
        }
    }

    public static Product read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        // Consumes nothing past the id, matching write's int-only case.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((Product) identityMap$$1 .get(identity$$1));
        }
        // The id is reserved while the constructor arguments are read, so a loop back to this
        // instance is detected instead of followed.
        int reservation$$0 = identityMap$$1 .reserve();
        int int$$0 = parcel$$3 .readInt();
        Integer integer$$0;
        if (int$$0 < 0) {
            integer$$0 = null;
        } else {
            integer$$0 = parcel$$3 .readInt();
        }
        int int$$1 = parcel$$3 .readInt();
        String string$$0 = parcel$$3 .readString();
        String string$$1 = parcel$$3 .readString();
        int int$$2 = parcel$$3 .readInt();
        List<PriceModel> list$$0;
        int size$$0 = parcel$$3 .readInt();
        if (size$$0 < 0) {
            list$$0 = null;
        } else {
            list$$0 = new ArrayList<PriceModel>(size$$0);
            for (int i$$0 = 0; i$$0 < size$$0; i$$0++) {
                PriceModel priceModel$$1;
                priceModel$$1 = PriceModel$$Parcelable.read(parcel$$3, identityMap$$1);
                list$$0 .add(priceModel$$1);
            }
        }
        pl.milerio.connection.model.Product product$$3 = new pl.milerio.connection.model.Product(integer$$0, int$$1, string$$0, string$$1, int$$2, list$$0);
        identityMap$$1 .put(reservation$$0, product$$3);
        // Stored under the id write emitted once the instance is built.
        identityMap$$1 .put(identity$$1, product$$3);
        return product$$3;
    }

    @Override
    public Product getParcel() {
        return product;
    }

}
