/*
 * Wraps a CodesModel for Android Parcel transfer but writes none of its fields, so the parcel
 * carries only the identity key. Reading therefore returns a newly constructed CodesModel with
 * whatever state its constructor sets, and no value held by the original is restored. Repeated
 * instances within one IdentityCollection still map back to a single object.
 */
package pl.milerio.connection.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CodesModel$$Parcelable
    implements Parcelable, ParcelWrapper<CodesModel>
{

    public static final Creator<CodesModel$$Parcelable> CREATOR = new Creator<CodesModel$$Parcelable>() {


        public CodesModel$$Parcelable createFromParcel(Parcel parcel) {
            return new CodesModel$$Parcelable(CodesModel$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public CodesModel$$Parcelable[] newArray(int i) {
            return new CodesModel$$Parcelable[i];
        }

    }
    ;
    private CodesModel codesModel$$0;

    public CodesModel$$Parcelable(CodesModel codesModel) {
        codesModel$$0 = codesModel;
    }

    public static CodesModel read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // An instance already known by this identity is reused instead of read again
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (CodesModel)identityMap.get(identity);
        }
        // No fields are read between the reserved and final registrations, so the instance is
        // complete as soon as it is created.
        CodesModel codesModel = new CodesModel();
        int reservation = identityMap.reserve();
        identityMap.put(reservation, codesModel);
        identityMap.put(identity, codesModel);
        return codesModel;
    }

    public static void write(CodesModel codesModel, Parcel parcel, int i, IdentityCollection identityMap) {
        int identity = identityMap.getKey(codesModel);
        // An instance written before is stored only by its identity
        if (identity != -1)
        {
            parcel.writeInt(identity);
            return;
        } else
        {
            // Only the key goes into the parcel, so the whole object takes a single int.
            parcel.writeInt(identityMap.put(codesModel));
            return;
        }
    }

    public int describeContents() {
        return 0;
    }

    public CodesModel getParcel() {
        return codesModel$$0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        // Each call starts a fresh IdentityCollection, so the first key written is always a new
        // one.
        write(codesModel$$0, parcel, i, new IdentityCollection());
    }

}
