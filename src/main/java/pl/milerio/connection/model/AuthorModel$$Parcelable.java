/*
 * Converts an AuthorModel to and from an Android Parcel through a wrapper that holds the instance.
 * write emits an identity key followed by name, create, rank, lastvisit, id and lastModified, and
 * read consumes them in that same order, so the two lists must change together. The three Date
 * fields travel as Serializable values and are cast back to Date on read. Identity keys let an
 * instance repeated within one pass be written as its key and read back as the same object.
 */
package pl.milerio.connection.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AuthorModel$$Parcelable
    implements Parcelable, ParcelWrapper<AuthorModel>
{

    public static final Creator<AuthorModel$$Parcelable> CREATOR = new Creator<AuthorModel$$Parcelable>() {


        public AuthorModel$$Parcelable createFromParcel(Parcel parcel) {
            return new AuthorModel$$Parcelable(AuthorModel$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public AuthorModel$$Parcelable[] newArray(int i) {
            return new AuthorModel$$Parcelable[i];
        }

    }
    ;
    private AuthorModel authorModel$$0;

    public AuthorModel$$Parcelable(AuthorModel authorModel) {
        authorModel$$0 = authorModel;
    }

    public static AuthorModel read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // An instance already known by this identity is reused instead of read again
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (AuthorModel)identityMap.get(identity);
        }
        // The instance is registered under a reserved key before its fields are read, then under
        // the parcel's identity once it is filled in.
        AuthorModel authorModel = new AuthorModel();
        int reservation = identityMap.reserve();
        identityMap.put(reservation, authorModel);
        authorModel.setName(parcel.readString());
        // readSerializable returns Object, so this cast fails with a ClassCastException if the
        // value at this position is not a Date, as would happen if the read order fell out of step
        // with write.
        authorModel.setCreate((Date)parcel.readSerializable());
        authorModel.setRank(parcel.readInt());
        authorModel.setLastvisit((Date)parcel.readSerializable());
        authorModel.setId(parcel.readInt());
        authorModel.setLastModified((Date)parcel.readSerializable());
        identityMap.put(identity, authorModel);
        return authorModel;
    }

    public static void write(AuthorModel authorModel, Parcel parcel, int i, IdentityCollection identityMap) {
        int identity = identityMap.getKey(authorModel);
        // An instance written before is stored only by its identity
        if (identity != -1)
        {
            parcel.writeInt(identity);
            return;
        } else
        {
            // The key from put comes first, then the six fields. An author already seen by this
            // collection costs a single int instead.
            parcel.writeInt(identityMap.put(authorModel));
            parcel.writeString(authorModel.getName());
            parcel.writeSerializable(authorModel.getCreate());
            parcel.writeInt(authorModel.getRank());
            parcel.writeSerializable(authorModel.getLastvisit());
            parcel.writeInt(authorModel.getId());
            parcel.writeSerializable(authorModel.getLastModified());
            return;
        }
    }

    public int describeContents() {
        return 0;
    }

    public AuthorModel getParcel() {
        return authorModel$$0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        // A new IdentityCollection per call means identity sharing only covers objects reached
        // within this one write.
        write(authorModel$$0, parcel, i, new IdentityCollection());
    }

}
