/*
 * Turns a PageModel into an Android Parcel and back. writeToParcel and the CREATOR each start a
 * new IdentityCollection and pass it to the static write and read methods. Those methods walk the
 * fields in one fixed order and hand the meta field to MetaModel$$Parcelable with the same
 * collection. A MetaModel that appears twice in one parcel is therefore written once and restored
 * as a single instance. getParcel returns the wrapped model unchanged.
 */
package pl.milerio.connection.model;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler wrapper for PageModel. write and read must keep the same field order; the images map
 * goes out as a count followed by key and value pairs, with -1 for a null map.
 */
public class PageModel$$Parcelable
    implements Parcelable, ParcelWrapper<PageModel>
{

    /**
     * Stored by reference as passed to the constructor, so writeToParcel writes whatever state the
     * model has at that moment.
     */
    private PageModel pageModel;
    /**
     * Android reads this public static CREATOR field by name to rebuild wrappers from a parcel.
     */
    public static final Parcelable.Creator<PageModel$$Parcelable> CREATOR = new Parcelable.Creator<PageModel$$Parcelable>() {
        @Override
        public PageModel$$Parcelable createFromParcel(android.os.Parcel parcel$$4) {
            // A fresh IdentityCollection for each parcel, matching the one writeToParcel starts
            // with.
            return new PageModel$$Parcelable(read(parcel$$4, new IdentityCollection()));
        }

        // Returns an array of nulls of the requested size, which is all Parcelable.Creator needs
        // for typed arrays.
        @Override
        public PageModel$$Parcelable[] newArray(int size) {
            return new PageModel$$Parcelable[size] ;
        }
    };

    public PageModel$$Parcelable(PageModel pageModel$$1) {
        this.pageModel = pageModel$$1;
    }

    @Override
    public int describeContents() {
        // 0 because no field carries a file descriptor.
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(pageModel, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * flags$$0 is only passed on to the MetaModel writer, and identityMap$$0 must be the same
     * collection for the whole parcel so that repeated instances are spotted.
     */
    public static void write(PageModel pageModel$$2, android.os.Parcel parcel$$2, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(pageModel$$2);
        // Any result other than -1 writes only the id; read's first branch then reads nothing
        // further. A null instance has identity 0 and comes back as null.
        if (identity$$0 != (-1)) {
            parcel$$2 .writeInt(identity$$0);
        } else {
            // put registers the instance before any field is written, so nested writers that meet
            // it again emit only its id. The id leads the record because read takes it first.
            parcel$$2 .writeInt(identityMap$$0 .put(pageModel$$2));
            parcel$$2 .writeString(pageModel$$2 .getAudioExample());
            parcel$$2 .writeString(pageModel$$2 .getAudioText());
            // An empty list writes 0 and comes back as an empty list, not null. For example, ["a",
            // "b"] goes out as 2, "a", "b".
            if (pageModel$$2 .getExamples() == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(pageModel$$2 .getExamples().size());
                for (String string$$0 : pageModel$$2 .getExamples()) {
                    parcel$$2 .writeString(string$$0);
                }
            }
            parcel$$2 .writeString(pageModel$$2 .getHint());
            parcel$$2 .writeString(pageModel$$2 .getImage());
            // Entries follow the map's own iteration order. Read puts them into a HashMap, so the
            // order in the stream does not matter.
            if (pageModel$$2 .getImages() == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(pageModel$$2 .getImages().size());
                for (Map.Entry<String, String> entry$$1 : pageModel$$2 .getImages().entrySet()) {
                    parcel$$2 .writeString(entry$$1 .getKey());
                    parcel$$2 .writeString(entry$$1 .getValue());
                }
            }
            parcel$$2 .writeString(pageModel$$2 .getLink());
            // Delegating with the shared collection keeps the MetaModel's identity handling in one
            // place, and its bytes sit between link and text.
            MetaModel$$Parcelable.write(pageModel$$2 .getMeta(), parcel$$2, flags$$0, identityMap$$0);
            parcel$$2 .writeString(pageModel$$2 .getText());
        }
    }

    /**
     * Must consume exactly what write produced, field by field. Reading one value too many or too
     * few shifts every later field, including those of the models nested after this one.
     */
    public static PageModel read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        // Consumes nothing past the id, matching write's int-only case.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((PageModel) identityMap$$1 .get(identity$$1));
        }
        // the new instance is registered under a reserved id while its fields are read
        int reservation$$0 = identityMap$$1 .reserve();
        pl.milerio.connection.model.PageModel pageModel$$3 = new pl.milerio.connection.model.PageModel();
        identityMap$$1 .put(reservation$$0, pageModel$$3);
        pageModel$$3 .setAudioExample(parcel$$3 .readString());
        pageModel$$3 .setAudioText(parcel$$3 .readString());
        List<String> list$$0;
        int size$$0 = parcel$$3 .readInt();
        // Any negative count restores null, which matches the -1 that write emits.
        if (size$$0 < 0) {
            list$$0 = null;
        } else {
            // Sized up front with the count read from the parcel.
            list$$0 = new ArrayList<String>(size$$0);
            for (int i$$0 = 0; i$$0 < size$$0; i$$0++) {
                String string$$0;
                string$$0 = parcel$$3 .readString();
                list$$0 .add(string$$0);
            }
        }
        pageModel$$3 .setExamples(list$$0);
        pageModel$$3 .setHint(parcel$$3 .readString());
        pageModel$$3 .setImage(parcel$$3 .readString());
        Map<String, String> map$$1;
        int size$$1 = parcel$$3 .readInt();
        if (size$$1 < 0) {
            map$$1 = null;
        } else {
            // Each pair is read key first, then value, mirroring the write loop.
            map$$1 = new HashMap<String, String>();
            for (int i$$1 = 0; i$$1 < size$$1; i$$1++) {
                String key$$1 = parcel$$3 .readString();
                map$$1 .put(key$$1, parcel$$3 .readString());
            }
        }
        pageModel$$3 .setImages(map$$1);
        pageModel$$3 .setLink(parcel$$3 .readString());
        // Reads with the same collection, so a MetaModel already restored earlier in this parcel
        // comes back as that same object.
        pageModel$$3 .setMeta(MetaModel$$Parcelable.read(parcel$$3, identityMap$$1));
        pageModel$$3 .setText(parcel$$3 .readString());
        // Stored under the id write emitted only once every field is set.
        identityMap$$1 .put(identity$$1, pageModel$$3);
        return pageModel$$3;
    }

    @Override
    public PageModel getParcel() {
        return pageModel;
    }

}
