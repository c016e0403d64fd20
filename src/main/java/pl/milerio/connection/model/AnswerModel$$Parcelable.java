/*
 * Lets an AnswerModel cross Android Parcel boundaries by wrapping the instance and writing its
 * fields as primitives. write puts an identity key first and then six values in a fixed order, and
 * read must consume them in exactly that order. Changing one side without the other shifts every
 * later value. An IdentityCollection maps instances to keys, so an instance already written in the
 * same pass is stored as its key alone, and read returns the existing object for a key it has
 * seen.
 */
package pl.milerio.connection.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AnswerModel$$Parcelable
    implements Parcelable, ParcelWrapper<AnswerModel>
{

    /**
     * Android calls createFromParcel to rebuild the wrapper with a fresh IdentityCollection, and
     * calls newArray to get an array of the requested size with null entries.
     */
    public static final Creator<AnswerModel$$Parcelable> CREATOR = new Creator<AnswerModel$$Parcelable>() {


        public AnswerModel$$Parcelable createFromParcel(Parcel parcel) {
            return new AnswerModel$$Parcelable(AnswerModel$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public AnswerModel$$Parcelable[] newArray(int i) {
            return new AnswerModel$$Parcelable[i];
        }

    }
    ;
    private AnswerModel answerModel$$0;

    public AnswerModel$$Parcelable(AnswerModel answerModel) {
        answerModel$$0 = answerModel;
    }

    public static AnswerModel read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // An instance already known by this identity is reused instead of read again
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (AnswerModel)identityMap.get(identity);
        }
        // The new instance is registered under a reserved key before its fields are read, then
        // under the parcel's identity once every field is set.
        AnswerModel answerModel = new AnswerModel();
        int reservation = identityMap.reserve();
        identityMap.put(reservation, answerModel);
        answerModel.setMode(parcel.readString());
        answerModel.setNote(parcel.readInt());
        answerModel.setWhere(parcel.readString());
        answerModel.setId(parcel.readLong());
        answerModel.setTime(parcel.readLong());
        answerModel.setThinking(parcel.readLong());
        identityMap.put(identity, answerModel);
        return answerModel;
    }

    public static void write(AnswerModel answerModel, Parcel parcel, int i, IdentityCollection identityMap) {
        int identity = identityMap.getKey(answerModel);
        // An instance written before is stored only by its identity
        if (identity != -1)
        {
            parcel.writeInt(identity);
            return;
        } else
        {
            // On a first write, the key returned by put goes out, followed by mode, note, where,
            // id, time and thinking. A second write of the same model with this collection emits
            // only one int.
            parcel.writeInt(identityMap.put(answerModel));
            parcel.writeString(answerModel.getMode());
            parcel.writeInt(answerModel.getNote());
            parcel.writeString(answerModel.getWhere());
            parcel.writeLong(answerModel.getId());
            parcel.writeLong(answerModel.getTime());
            parcel.writeLong(answerModel.getThinking());
            return;
        }
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public AnswerModel getParcel() {
        return answerModel$$0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        // Each call starts a new IdentityCollection, so every top-level write stores the full set
        // of fields.
        write(answerModel$$0, parcel, i, new IdentityCollection());
    }

}
