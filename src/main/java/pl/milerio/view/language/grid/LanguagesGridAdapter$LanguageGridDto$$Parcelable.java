/*
 * Writes a grid entry to an Android Parcel and rebuilds it from one, tracking object identity
 * through a shared IdentityCollection. write and read must handle the fields in the same order:
 * identity number, marked flag, display name, grade name, then the nested language model. The
 * language model is written and read with the same identity collection, so an instance shared by
 * several entries comes back as one object.
 */
package pl.milerio.view.language.grid;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

import pl.milerio.connection.model.LanguageModel$$Parcelable;

public class LanguagesGridAdapter$LanguageGridDto$$Parcelable implements Parcelable, ParcelWrapper<LanguagesGridAdapter.LanguageGridDto> {
  private LanguagesGridAdapter.LanguageGridDto languageGridDto$$0;

  public static final Parcelable.Creator<LanguagesGridAdapter$LanguageGridDto$$Parcelable> CREATOR = new Parcelable.Creator<LanguagesGridAdapter$LanguageGridDto$$Parcelable>() {
    @Override
    public LanguagesGridAdapter$LanguageGridDto$$Parcelable createFromParcel(Parcel parcel$$17) {
      // Each top-level unparcel starts with an empty identity collection, so identities are shared
      // only within one parcel.
      return new LanguagesGridAdapter$LanguageGridDto$$Parcelable(read(parcel$$17, new IdentityCollection()));
    }

    @Override
    public LanguagesGridAdapter$LanguageGridDto$$Parcelable[] newArray(int size) {
      return new LanguagesGridAdapter$LanguageGridDto$$Parcelable[size];
    }
  };

  public LanguagesGridAdapter$LanguageGridDto$$Parcelable(LanguagesGridAdapter.LanguageGridDto languageGridDto$$2) {
    this.languageGridDto$$0 = languageGridDto$$2;
  }

  @Override
  public int describeContents() {
    // Returns 0: no special objects such as file descriptors are flagged.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(languageGridDto$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(LanguagesGridAdapter.LanguageGridDto languageGridDto$$1, Parcel parcel$$18, int flags, IdentityCollection identityMap$$7) {
    int identity$$9 = identityMap$$7.getKey(languageGridDto$$1);
    // An instance already written to this parcel is written only as its identity number, so
    // repeated or cyclic references don't duplicate the data.
    if (identity$$9 != -1) {
      parcel$$18.writeInt(identity$$9);
    } else {
      parcel$$18.writeInt(identityMap$$7.put(languageGridDto$$1));
      // The boolean is stored as an int, 1 for marked and 0 otherwise.
      parcel$$18.writeInt(languageGridDto$$1.isMarked() ? 1 : 0);
      parcel$$18.writeString(languageGridDto$$1.getDisplayName());
      LanguagesGridAdapter.Grade grade$$0 = languageGridDto$$1.getGrade();
      // The grade is stored by its enum constant name, and null is kept as null.
      parcel$$18.writeString(grade$$0 == null ? null : grade$$0.name());
      LanguageModel$$Parcelable.write(languageGridDto$$1.getLanguage(), parcel$$18, flags, identityMap$$7);
    }
  }

  @Override
  public LanguagesGridAdapter.LanguageGridDto getParcel() {
    return languageGridDto$$0;
  }

  public static LanguagesGridAdapter.LanguageGridDto read(Parcel parcel$$19, IdentityCollection identityMap$$8) {
    int identity$$10 = parcel$$19.readInt();
    // A known identity returns the earlier instance; a reserved one means that instance is still
    // being built.
    if (identityMap$$8.containsKey(identity$$10)) {
      if (identityMap$$8.isReserved(identity$$10)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (LanguagesGridAdapter.LanguageGridDto) identityMap$$8.get(identity$$10);
    }
    // The new object is registered under a reserved key before its fields are read, so a nested
    // reference back to it resolves to this same instance.
    int key = identityMap$$8.reserve();
    LanguagesGridAdapter.LanguageGridDto languageGridDto$$4 = new LanguagesGridAdapter.LanguageGridDto();
    identityMap$$8.put(key, languageGridDto$$4);
    languageGridDto$$4.setMarked(parcel$$19.readInt() == 1);
    languageGridDto$$4.setDisplayName(parcel$$19.readString());
    String string$$0 = parcel$$19.readString();
    // Enum.valueOf throws IllegalArgumentException if the stored name matches no Grade constant.
    languageGridDto$$4.setGrade(string$$0 == null ? null : (LanguagesGridAdapter.Grade) Enum.valueOf(LanguagesGridAdapter.Grade.class, string$$0));
    languageGridDto$$4.setLanguage(LanguageModel$$Parcelable.read(parcel$$19, identityMap$$8));
    identityMap$$8.put(identity$$10, languageGridDto$$4);
    return languageGridDto$$4;
  }
}
