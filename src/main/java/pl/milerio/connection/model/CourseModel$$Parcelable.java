/*
 * Converts a CourseModel, and everything it references, to and from an Android Parcel so a course
 * can be passed in an Intent or kept in saved state. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and hand off to the static write and read. These stream the fields in one
 * fixed order and call the matching write and read of the subscription, promotion, price and
 * lesson wrappers, recursing into themselves for nested package and megapack courses. The identity
 * map is shared through the whole recursion, so an object met twice is stored once and afterwards
 * referenced by its id. write and read must list fields in exactly the same order and encoding, or
 * every later value is misread.
 */
package pl.milerio.connection.model;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps one CourseModel; getParcel hands back the same reference that was passed to the
 * constructor.
 */
public class CourseModel$$Parcelable
    implements Parcelable, ParcelWrapper<CourseModel>
{

    private CourseModel courseModel;
    /**
     * Android uses this to rebuild the wrapper; each call starts with an empty identity map, so
     * ids read from one parcel never resolve against objects from another.
     */
    public static final Parcelable.Creator<CourseModel$$Parcelable> CREATOR = new Parcelable.Creator<CourseModel$$Parcelable>() {
        @Override
        public CourseModel$$Parcelable createFromParcel(android.os.Parcel parcel$$6) {
            return new CourseModel$$Parcelable(read(parcel$$6, new IdentityCollection()));
        }

        @Override
        public CourseModel$$Parcelable[] newArray(int size) {
            return new CourseModel$$Parcelable[size];
        }
    };

    public CourseModel$$Parcelable(CourseModel courseModel$$0) {
        this.courseModel = courseModel$$0;
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        // A new identity map for each top-level write keeps ids scoped to this one parcel.
        write(courseModel, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * The output starts with an int header. If the map already holds this course, only its
     * existing id is written; otherwise a newly assigned id is written, followed by all fields.
     * For example, a course instance that appears in both packages and megapacks costs a single
     * int the second time, and read returns the instance it built the first time.
     */
    public static void write(CourseModel courseModel$$2, android.os.Parcel parcel$$2, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(courseModel$$2);
        if (identity$$0 != (-1)) {
            parcel$$2 .writeInt(identity$$0);
        } else {
            parcel$$2 .writeInt(identityMap$$0 .put(courseModel$$2));
            // Every list uses the same encoding: -1 for null, otherwise the size followed by each
            // element. An empty list writes just 0 and reads back as an empty list, not null. For
            // levelRange [A1, B2] this writes 2, A1, B2.
            if (courseModel$$2 .getLevelRange() == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(courseModel$$2 .getLevelRange().size());
                for (String string$$0 : courseModel$$2 .getLevelRange()) {
                    parcel$$2 .writeString(string$$0);
                }
            }
            parcel$$2 .writeString(courseModel$$2 .getSmallImage());
            // Booleans are stored as 1 or 0; read maps exactly 1 back to true.
            parcel$$2 .writeInt(courseModel$$2 .isAccess()? 1 : 0);
            if (courseModel$$2 .getDescriptionList() == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(courseModel$$2 .getDescriptionList().size());
                for (String string$$1 : courseModel$$2 .getDescriptionList()) {
                    parcel$$2 .writeString(string$$1);
                }
            }
            parcel$$2 .writeString(courseModel$$2 .getDescriptionText());
            // Nested objects go through their own wrapper's write with the same flags and identity
            // map, so references shared anywhere in the course tree keep a single id.
            pl.milerio.connection.model.SubscriptionModel$$Parcelable.write(courseModel$$2 .getSubscription(), parcel$$2, flags$$0, identityMap$$0);
            parcel$$2 .writeString(courseModel$$2 .getType());
            parcel$$2 .writeInt(courseModel$$2 .getLessonsCount());
            parcel$$2 .writeInt(courseModel$$2 .getJnId());
            parcel$$2 .writeInt(courseModel$$2 .getTrialCount());
            parcel$$2 .writeInt(courseModel$$2 .getFlashcardsCount());
            parcel$$2 .writeInt(courseModel$$2 .getId());
            if (courseModel$$2 .getPrices() == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(courseModel$$2 .getPrices().size());
                for (PriceModel priceModel$$2 : courseModel$$2 .getPrices()) {
                    PriceModel$$Parcelable.write(priceModel$$2, parcel$$2, flags$$0, identityMap$$0);
                }
            }
            // The Date goes through Java serialization; read casts the result back to Date.
            parcel$$2 .writeSerializable(courseModel$$2 .getValidTo());
            parcel$$2 .writeString(courseModel$$2 .getImage());
            if (courseModel$$2 .getSets() == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(courseModel$$2 .getSets().size());
                for (LessonModel lessonModel$$0 : courseModel$$2 .getSets()) {
                    LessonModel$$Parcelable.write(lessonModel$$0, parcel$$2, flags$$0, identityMap$$0);
                }
            }
            parcel$$2 .writeString(courseModel$$2 .getNativeLang());
            if (courseModel$$2 .getPackages() == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(courseModel$$2 .getPackages().size());
                for (CourseModel courseModel$$4 : courseModel$$2 .getPackages()) {
                    // Recursion with the shared map means a child course already written earlier
                    // in the tree is emitted as its id only.
                    write(courseModel$$4, parcel$$2, flags$$0, identityMap$$0);
                }
            }
            parcel$$2 .writeString(courseModel$$2 .getUrl());
            if (courseModel$$2 .getMegapacks() == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(courseModel$$2 .getMegapacks().size());
                for (CourseModel courseModel$$5 : courseModel$$2 .getMegapacks()) {
                    write(courseModel$$5, parcel$$2, flags$$0, identityMap$$0);
                }
            }
            pl.milerio.connection.model.PromotionModel$$Parcelable.write(courseModel$$2 .getPromotionData(), parcel$$2, flags$$0, identityMap$$0);
            parcel$$2 .writeInt(courseModel$$2 .isRestricted()? 1 : 0);
            parcel$$2 .writeString(courseModel$$2 .getName());
            parcel$$2 .writeInt(courseModel$$2 .isInFolder()? 1 : 0);
            parcel$$2 .writeInt(courseModel$$2 .getPackageCount());
            parcel$$2 .writeInt(courseModel$$2 .isForever()? 1 : 0);
            parcel$$2 .writeString(courseModel$$2 .getLearnLang());
            parcel$$2 .writeString(courseModel$$2 .getDesc());
        }
    }

    /**
     * Mirror of write. It reads the int header first; if that id is already in the map, it returns
     * the instance built earlier instead of reading fields, so shared courses and lessons come
     * back as one shared object.
     */
    public static CourseModel read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // An id still marked reserved stops reading with ParcelerRuntimeException instead of
            // returning an instance.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((CourseModel) identityMap$$1 .get(identity$$1));
        }
        // the new instance is registered under a reserved id while its fields are read
        int reservation$$0 = identityMap$$1 .reserve();
        // The object is created with the no-argument constructor and filled through setters, so
        // CourseModel must keep both. The setter calls below follow the field order of write
        // exactly.
        pl.milerio.connection.model.CourseModel courseModel$$3 = new pl.milerio.connection.model.CourseModel();
        identityMap$$1 .put(reservation$$0, courseModel$$3);
        List<String> list$$0;
        int int$$0 = parcel$$3 .readInt();
        // A negative count is the null marker that write emits.
        if (int$$0 < 0) {
            list$$0 = null;
        } else {
            // The list is pre-sized to the count read, and elements are then read one by one in
            // the written order.
            list$$0 = new ArrayList<String>(int$$0);
            for (int i$$0 = 0; i$$0 < int$$0; i$$0++) {
                String string$$2;
                string$$2 = parcel$$3 .readString();
                list$$0 .add(string$$2);
            }
        }
        courseModel$$3 .setLevelRange(list$$0);
        courseModel$$3 .setSmallImage(parcel$$3 .readString());
        courseModel$$3 .setAccess(parcel$$3 .readInt() == 1);
        List<String> list$$1;
        int int$$1 = parcel$$3 .readInt();
        if (int$$1 < 0) {
            list$$1 = null;
        } else {
            list$$1 = new ArrayList<String>(int$$1);
            for (int i$$1 = 0; i$$1 < int$$1; i$$1++) {
                String string$$3;
                string$$3 = parcel$$3 .readString();
                list$$1 .add(string$$3);
            }
        }
        courseModel$$3 .setDescriptionList(list$$1);
        courseModel$$3 .setDescriptionText(parcel$$3 .readString());
        courseModel$$3 .setSubscription(pl.milerio.connection.model.SubscriptionModel$$Parcelable.read(parcel$$3, identityMap$$1));
        courseModel$$3 .setType(parcel$$3 .readString());
        courseModel$$3 .setLessonsCount(parcel$$3 .readInt());
        courseModel$$3 .setJnId(parcel$$3 .readInt());
        courseModel$$3 .setTrialCount(parcel$$3 .readInt());
        courseModel$$3 .setFlashcardsCount(parcel$$3 .readInt());
        courseModel$$3 .setId(parcel$$3 .readInt());
        List<PriceModel> list$$2;
        int int$$2 = parcel$$3 .readInt();
        if (int$$2 < 0) {
            list$$2 = null;
        } else {
            list$$2 = new ArrayList<PriceModel>(int$$2);
            for (int i$$2 = 0; i$$2 < int$$2; i$$2++) {
                PriceModel priceModel$$1;
                priceModel$$1 = PriceModel$$Parcelable.read(parcel$$3, identityMap$$1);
                list$$2 .add(priceModel$$1);
            }
        }
        courseModel$$3 .setPrices(list$$2);
        courseModel$$3 .setValidTo(((Date) parcel$$3 .readSerializable()));
        courseModel$$3 .setImage(parcel$$3 .readString());
        List<LessonModel> list$$3;
        int int$$3 = parcel$$3 .readInt();
        if (int$$3 < 0) {
            list$$3 = null;
        } else {
            list$$3 = new ArrayList<LessonModel>(int$$3);
            for (int i$$3 = 0; i$$3 < int$$3; i$$3++) {
                LessonModel lessonModel$$1;
                lessonModel$$1 = LessonModel$$Parcelable.read(parcel$$3, identityMap$$1);
                list$$3 .add(lessonModel$$1);
            }
        }
        courseModel$$3 .setSets(list$$3);
        courseModel$$3 .setNativeLang(parcel$$3 .readString());
        List<CourseModel> list$$4;
        int int$$4 = parcel$$3 .readInt();
        if (int$$4 < 0) {
            list$$4 = null;
        } else {
            list$$4 = new ArrayList<CourseModel>(int$$4);
            for (int i$$4 = 0; i$$4 < int$$4; i$$4++) {
                CourseModel courseModel$$6;
                // Nested courses are read recursively with the same identityMap$$1, so a package
                // that is also listed among the megapacks resolves to the same object.
                courseModel$$6 = read(parcel$$3, identityMap$$1);
                list$$4 .add(courseModel$$6);
            }
        }
        courseModel$$3 .setPackages(list$$4);
        courseModel$$3 .setUrl(parcel$$3 .readString());
        List<CourseModel> list$$5;
        int int$$5 = parcel$$3 .readInt();
        if (int$$5 < 0) {
            list$$5 = null;
        } else {
            list$$5 = new ArrayList<CourseModel>(int$$5);
            for (int i$$5 = 0; i$$5 < int$$5; i$$5++) {
                CourseModel courseModel$$7;
                courseModel$$7 = read(parcel$$3, identityMap$$1);
                list$$5 .add(courseModel$$7);
            }
        }
        courseModel$$3 .setMegapacks(list$$5);
        courseModel$$3 .setPromotionData(pl.milerio.connection.model.PromotionModel$$Parcelable.read(parcel$$3, identityMap$$1));
        courseModel$$3 .setRestricted(parcel$$3 .readInt() == 1);
        courseModel$$3 .setName(parcel$$3 .readString());
        courseModel$$3 .setInFolder(parcel$$3 .readInt() == 1);
        courseModel$$3 .setPackageCount(parcel$$3 .readInt());
        courseModel$$3 .setForever(parcel$$3 .readInt() == 1);
        courseModel$$3 .setLearnLang(parcel$$3 .readString());
        courseModel$$3 .setDesc(parcel$$3 .readString());
        // The finished object is also stored under the id read from the header, so later
        // references to that id in this parcel return it.
        identityMap$$1 .put(identity$$1, courseModel$$3);
        return courseModel$$3;
    }

    @Override
    public CourseModel getParcel() {
        return courseModel;
    }

}
