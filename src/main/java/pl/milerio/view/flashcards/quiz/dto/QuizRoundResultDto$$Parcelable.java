/*
 * Turns a quiz round result, made of a failed count and a total flashcard count, into Android
 * Parcel data and back, and wraps it so it can be passed as a Parcelable. writeToParcel and
 * CREATOR each start a fresh IdentityCollection and then call the static write and read methods.
 * Other wrappers can call those methods with a shared collection, so one instance is written only
 * once and any later reference becomes just its id. The parcel layout is fixed as identity id,
 * failed count, total count, and read must consume it in that order.
 */
package pl.milerio.view.flashcards.quiz.dto;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class QuizRoundResultDto$$Parcelable implements Parcelable, ParcelWrapper<QuizRoundResultDto> {
    private QuizRoundResultDto quizRoundResultDto;
    public static final Parcelable.Creator<QuizRoundResultDto$$Parcelable> CREATOR = new Parcelable.Creator<QuizRoundResultDto$$Parcelable>() {
        public QuizRoundResultDto$$Parcelable createFromParcel(Parcel parcel) {
            return new QuizRoundResultDto$$Parcelable(QuizRoundResultDto$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public QuizRoundResultDto$$Parcelable[] newArray(int size) {
            return new QuizRoundResultDto$$Parcelable[size];
        }
    };

    public QuizRoundResultDto$$Parcelable(QuizRoundResultDto quizRoundResultDto) {
        this.quizRoundResultDto = quizRoundResultDto;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        QuizRoundResultDto$$Parcelable.write(this.quizRoundResultDto, parcel, flags, new IdentityCollection());
    }

    public static void write(QuizRoundResultDto quizRoundResultDto, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an object not yet written to this parcel; any other value means it
        // is already there, so only its id is written and read resolves it from the map.
        int identity = identityMap.getKey(quizRoundResultDto);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.put(quizRoundResultDto));
        parcel.writeInt(quizRoundResultDto.getFailedFlashcards());
        parcel.writeInt(quizRoundResultDto.getTotalFlashcards());
    }

    public int describeContents() {
        return 0;
    }

    public QuizRoundResultDto getParcel() {
        return this.quizRoundResultDto;
    }

    public static QuizRoundResultDto read(Parcel parcel, IdentityCollection identityMap) {
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (QuizRoundResultDto) identityMap.get(id);
        }
        // The reserved slot marks an object as still being built; if a reserved id turns up again
        // while fields are read, read throws instead of returning a half-built object.
        int id2 = identityMap.reserve();
        QuizRoundResultDto quizRoundResultDto = new QuizRoundResultDto();
        identityMap.put(id2, quizRoundResultDto);
        // Fields are read in the same order that write stored them: the failed count first, then
        // the total.
        quizRoundResultDto.setFailedFlashcards(parcel.readInt());
        quizRoundResultDto.setTotalFlashcards(parcel.readInt());
        identityMap.put(id, quizRoundResultDto);
        return quizRoundResultDto;
    }
}
