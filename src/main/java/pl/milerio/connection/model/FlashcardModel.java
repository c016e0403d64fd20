package pl.milerio.connection.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A flashcard: the question side, the answer sides, the lesson it belongs to and its learning
 * state. status is 0 for a normal card, 1 for a card taken out of learning and 2 for a favourite.
 */
public class FlashcardModel {

    private List<PageModel> answers;

    private boolean canEdit;

    private boolean hard;

    private long id;

    private int interval;

    private long lessonId;

    @SerializedName("new")
    private boolean newCard;

    private PageModel question;

    private int status;

    /**
     * Takes over every field of other, so lists holding this instance show the other's state.
     */
    public void copy(FlashcardModel other) {
        answers = other.answers;
        canEdit = other.canEdit;
        hard = other.hard;
        id = other.id;
        interval = other.interval;
        lessonId = other.lessonId;
        newCard = other.newCard;
        question = other.question;
        status = other.status;
    }

    public List<PageModel> getAnswers() {
        return answers;
    }

    public long getId() {
        return id;
    }

    public int getInterval() {
        return interval;
    }

    public long getLessonId() {
        return lessonId;
    }

    public PageModel getQuestion() {
        return question;
    }

    public int getStatus() {
        return status;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isHard() {
        return hard;
    }

    public boolean isNew() {
        return newCard;
    }

    public void setAnswers(List<PageModel> answers) {
        this.answers = answers;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setHard(boolean hard) {
        this.hard = hard;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public void setNew(boolean newCard) {
        this.newCard = newCard;
    }

    public void setQuestion(PageModel question) {
        this.question = question;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
