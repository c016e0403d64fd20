/*
 * Moves a LanguageItemDto through an Android Parcel. write and read keep one field order: id,
 * marked flag, display name, grade name, then the nested language. Both go through an
 * IdentityCollection, so an instance met twice in one parcel is stored once and comes back as the
 * same object. CREATOR starts each read with a fresh registry, as writeToParcel does for each
 * write.
 */
package pl.milerio.view.language.list;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

import pl.milerio.view.language.grid.LanguagesGridAdapter;

public class LanguagesListAdapter$LanguageItemDto$$Parcelable implements Parcelable, ParcelWrapper<LanguagesListAdapter.LanguageItemDto> {
private LanguagesListAdapter.LanguageItemDto languageItemDto$$0;

public LanguagesListAdapter$LanguageItemDto$$Parcelable(LanguagesListAdapter.LanguageItemDto languageItemDto$$2) {
    languageItemDto$$0 = languageItemDto$$2;
  }

  @Override public void writeToParcel(Parcel parcel$$0, int flags) {
    write(languageItemDto$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(LanguagesListAdapter.LanguageItemDto languageItemDto$$1, Parcel parcel$$1, int flags$$0, IdentityCollection registry$$0) {
    // Example: if this item was already written into this parcel under id 3, only 3 is written;
    // read later finds 3 registered and returns the first instance.
    int id = registry$$0.getKey(languageItemDto$$1);
if (id != -1) {
      parcel$$1.writeInt(id);
      return;
    }
    // A new item first gets a fresh registry id, written ahead of its fields so read can detect
    // repeats.
    parcel$$1.writeInt(registry$$0.put(languageItemDto$$1));
    parcel$$1.writeInt(languageItemDto$$1.isMarked()?1:0);
    parcel$$1.writeString(languageItemDto$$1.getDisplayName());
    LanguagesGridAdapter.Grade grade$$0 = languageItemDto$$1.getGrade();
// Grade travels as its enum constant name, with null kept as null; read turns it back with
// Enum.valueOf, which throws for a name with no matching constant.
parcel$$1.writeString(grade$$0 == null?null:grade$$0.name());
    // The same registry is passed on, so the nested language shares identity tracking with this
    // item.
    pl.milerio.connection.model.LanguageModel$$Parcelable.write(languageItemDto$$1.getLanguage(), parcel$$1, flags$$0, registry$$0);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public LanguagesListAdapter.LanguageItemDto getParcel() {
    return languageItemDto$$0;
  }

  public static final Parcelable.Creator<LanguagesListAdapter$LanguageItemDto$$Parcelable> CREATOR = new Parcelable.Creator<LanguagesListAdapter$LanguageItemDto$$Parcelable>() {
    @Override public LanguagesListAdapter$LanguageItemDto$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new LanguagesListAdapter$LanguageItemDto$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override public LanguagesListAdapter$LanguageItemDto$$Parcelable[] newArray(int size) {
      return new LanguagesListAdapter$LanguageItemDto$$Parcelable[size];
    }
  };

  public static LanguagesListAdapter.LanguageItemDto read(Parcel parcel$$4, IdentityCollection registry$$1) {
    int id$$0 = parcel$$4.readInt();
    if (registry$$1.containsKey(id$$0)) {
      // A reserved id belongs to an instance still being built further up this read, so it cannot
      // be handed out and reading stops.
      if (registry$$1.isReserved(id$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (LanguagesListAdapter.LanguageItemDto) registry$$1.get(id$$0);
    }
    // The empty item is registered before its fields are read, so a nested reference back to it
    // resolves to this instance.
    int expectedId = registry$$1.reserve();
    LanguagesListAdapter.LanguageItemDto languageItemDto$$5 = new LanguagesListAdapter.LanguageItemDto();
    registry$$1.put(expectedId, languageItemDto$$5);
    languageItemDto$$5.setMarked(parcel$$4.readInt()==1);
    languageItemDto$$5.setDisplayName(parcel$$4.readString());
    String name$$0 = parcel$$4.readString();
LanguagesGridAdapter.Grade grade$$1 = (name$$0 == null?null:(LanguagesGridAdapter.Grade) Enum.valueOf(LanguagesGridAdapter.Grade.class, name$$0));
languageItemDto$$5.setGrade(grade$$1);
    pl.milerio.connection.model.LanguageModel languageModel$$0 = pl.milerio.connection.model.LanguageModel$$Parcelable.read(parcel$$4, registry$$1);
languageItemDto$$5.setLanguage(languageModel$$0);
    // Also stores it under the id read from the parcel, so later occurrences of that id return
    // this object.
    registry$$1.put(id$$0, languageItemDto$$5);
    return languageItemDto$$5;
  }
}
