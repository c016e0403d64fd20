/*
 * Copies a MetaModel into an Android Parcel and rebuilds it: first the colour list, then the
 * language code, then the native-language flag. Each colour is handed to
 * FlashcardColour$$Parcelable with the same IdentityCollection, so shared instances stay shared
 * across the whole parcel. write and read must agree on the order and on how a missing list is
 * marked.
 */
package pl.milerio.connection.model;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler wrapper for MetaModel. The colours are written through FlashcardColour$$Parcelable.
 */
public class MetaModel$$Parcelable
    implements Parcelable, ParcelWrapper<MetaModel>
{

    /**
     * The instance written by writeToParcel and returned by getParcel.
     */
    private MetaModel metaModel;
    /**
     * Each rebuild starts from an empty IdentityCollection.
     */
    public static final Parcelable.Creator<MetaModel$$Parcelable> CREATOR = new Parcelable.Creator<MetaModel$$Parcelable>() {
        @Override
        public MetaModel$$Parcelable createFromParcel(android.os.Parcel parcel$$4) {
            return new MetaModel$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        @Override
        public MetaModel$$Parcelable[] newArray(int size) {
            return new MetaModel$$Parcelable[size] ;
        }
    };

    public MetaModel$$Parcelable(MetaModel metaModel$$1) {
        this.metaModel = metaModel$$1;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        // A fresh IdentityCollection makes this MetaModel the first instance seen, so it is
        // written in full unless it is null.
        write(metaModel, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(MetaModel metaModel$$2, android.os.Parcel parcel$$2, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(metaModel$$2);
        // Any result other than -1 writes only the id; read's first branch then reads nothing
        // further. A null instance has identity 0 and comes back as null.
        if (identity$$0 != (-1)) {
            parcel$$2 .writeInt(identity$$0);
        } else {
            // The new id comes before the fields, so read can register the object under it.
            parcel$$2 .writeInt(identityMap$$0 .put(metaModel$$2));
            // A null list is marked with -1 so that read can tell it from an empty list. For
            // example, null writes -1 and comes back as null, while an empty list writes 0 and
            // comes back as an empty ArrayList.
            if (metaModel$$2 .getColour() == null) {
                parcel$$2 .writeInt(-1);
            } else {
                // The count comes first so read knows how many entries follow. With three colours,
                // 3 is written and then three entries.
                parcel$$2 .writeInt(metaModel$$2 .getColour().size());
                for (FlashcardColour flashcardColour$$0 : metaModel$$2 .getColour()) {
                    // Because the map is shared, a FlashcardColour that appears twice in the list
                    // is written in full the first time and only as its id the second time. read
                    // then returns the same object twice.
                    FlashcardColour$$Parcelable.write(flashcardColour$$0, parcel$$2, flags$$0, identityMap$$0);
                }
            }
            parcel$$2 .writeString(metaModel$$2 .getLang());
            // Written as 1 or 0; read turns only 1 into true.
            parcel$$2 .writeInt(metaModel$$2 .isNativeLanguage()? 1 : 0);
        }
    }

    public static MetaModel read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        // A known id returns the object already rebuilt from this parcel, without reading any
        // fields.
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved id belongs to an object still under construction, so following it would
            // loop.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((MetaModel) identityMap$$1 .get(identity$$1));
        }
        // the new instance is registered under a reserved id while its fields are read
        int reservation$$0 = identityMap$$1 .reserve();
        pl.milerio.connection.model.MetaModel metaModel$$3 = new pl.milerio.connection.model.MetaModel();
        identityMap$$1 .put(reservation$$0, metaModel$$3);
        List<FlashcardColour> list$$0;
        int size$$0 = parcel$$3 .readInt();
        if (size$$0 < 0) {
            list$$0 = null;
        } else {
            // The capacity is set from the count. With a count of 3, this creates an ArrayList of
            // capacity 3 and runs three reads.
            list$$0 = new ArrayList<FlashcardColour>(size$$0);
            for (int i$$0 = 0; i$$0 < size$$0; i$$0++) {
                FlashcardColour flashcardColour$$0;
                // Reads through the same map that write used, so an entry written only as an id
                // resolves to the instance already rebuilt.
                flashcardColour$$0 = FlashcardColour$$Parcelable.read(parcel$$3, identityMap$$1);
                list$$0 .add(flashcardColour$$0);
            }
        }
        metaModel$$3 .setColour(list$$0);
        metaModel$$3 .setLang(parcel$$3 .readString());
        metaModel$$3 .setNativeLanguage(parcel$$3 .readInt() == 1);
        // Later references that carry this id resolve to the object built here.
        identityMap$$1 .put(identity$$1, metaModel$$3);
        return metaModel$$3;
    }

    @Override
    public MetaModel getParcel() {
        return metaModel;
    }

}
