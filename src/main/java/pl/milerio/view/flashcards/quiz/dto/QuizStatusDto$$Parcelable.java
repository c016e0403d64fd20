/*
 * Converts the quiz status to and from an Android Parcel so quiz settings and progress can travel
 * in a Bundle. write emits an identity id followed by random order, one-time unlock, round,
 * course-to-buy id, total flashcard count, sound, learning mode and night mode, in that order.
 * read must take them back in exactly that sequence, so adding or moving a field means changing
 * both methods. Booleans travel as 1 or 0, the nullable Integer as a presence marker plus a value,
 * and the enum as its name string. The shared IdentityCollection lets one instance appear only
 * once per parcel.
 */
package pl.milerio.view.flashcards.quiz.dto;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

import pl.milerio.view.flashcards.quiz.QuizFragment3;

public class QuizStatusDto$$Parcelable implements Parcelable, ParcelWrapper<QuizStatusDto> {
    private QuizStatusDto quizStatusDto;
    public static final Parcelable.Creator<QuizStatusDto$$Parcelable> CREATOR = new Parcelable.Creator<QuizStatusDto$$Parcelable>() {
        public QuizStatusDto$$Parcelable createFromParcel(Parcel parcel) {
            return new QuizStatusDto$$Parcelable(QuizStatusDto$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public QuizStatusDto$$Parcelable[] newArray(int size) {
            return new QuizStatusDto$$Parcelable[size];
        }
    };

    public QuizStatusDto$$Parcelable(QuizStatusDto quizStatusDto) {
        this.quizStatusDto = quizStatusDto;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        QuizStatusDto$$Parcelable.write(this.quizStatusDto, parcel, flags, new IdentityCollection());
    }

    public static void write(QuizStatusDto quizStatusDto, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(quizStatusDto);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.put(quizStatusDto));
        parcel.writeInt(quizStatusDto.isRandomOrder() ? 1 : 0);
        parcel.writeInt(quizStatusDto.isPremiumFeaturesOneTimeUnlocked() ? 1 : 0);
        parcel.writeInt(quizStatusDto.getRound());
        // A null id is written as a single -1, and a value as 1 followed by the int, so the reader
        // knows whether a second int follows; for example, id 42 becomes 1, 42.
        if (quizStatusDto.getCourseToBuyId() == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(quizStatusDto.getCourseToBuyId().intValue());
        }
        parcel.writeInt(quizStatusDto.getTotalFlashcardsCount());
        parcel.writeInt(quizStatusDto.isSoundEnabled() ? 1 : 0);
        QuizFragment3.LearningMode learningMode = quizStatusDto.getLearningMode();
        // The enum is stored by name, and a null mode is stored as a null string; Enum.valueOf in
        // read throws for a name that matches no LearningMode constant.
        parcel.writeString(learningMode == null ? null : learningMode.name());
        parcel.writeInt(quizStatusDto.isNightMode() ? 1 : 0);
    }

    public int describeContents() {
        return 0;
    }

    public QuizStatusDto getParcel() {
        return this.quizStatusDto;
    }

    public static QuizStatusDto read(Parcel parcel, IdentityCollection identityMap) {
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (QuizStatusDto) identityMap.get(id);
        }
        int id2 = identityMap.reserve();
        QuizStatusDto quizStatusDto = new QuizStatusDto();
        identityMap.put(id2, quizStatusDto);
        // Starts as true and is cleared below unless the stored int is exactly 1, which is the
        // same == 1 rule the other booleans use.
        boolean nightMode = true;
        quizStatusDto.setRandomOrder(parcel.readInt() == 1);
        quizStatusDto.setPremiumFeaturesOneTimeUnlocked(parcel.readInt() == 1);
        quizStatusDto.setRound(parcel.readInt());
        // The first readInt is the marker, and the second int is read only when the marker is not
        // negative: the ints 1, 42 give 42, while -1 gives null and consumes nothing more.
        quizStatusDto.setCourseToBuyId(parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt()));
        quizStatusDto.setTotalFlashcardsCount(parcel.readInt());
        quizStatusDto.setSoundEnabled(parcel.readInt() == 1);
        String string = parcel.readString();
        // A null string restores a null mode; any other string must be an exact constant name.
        quizStatusDto.setLearningMode(string != null ? (QuizFragment3.LearningMode) Enum.valueOf(QuizFragment3.LearningMode.class, string) : null);
        if (parcel.readInt() != 1) {
            nightMode = false;
        }
        quizStatusDto.setNightMode(nightMode);
        identityMap.put(id, quizStatusDto);
        return quizStatusDto;
    }
}
