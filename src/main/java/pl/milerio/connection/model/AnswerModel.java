package pl.milerio.connection.model;

/**
 * One quiz answer for upload: the flashcard id, the quiz mode, where the quiz ran, the note given,
 * the answer time and the thinking time.
 */
public class AnswerModel {

    private long id;

    private String mode;

    private int note;

    private long thinking;

    private long time;

    private String where;

    public long getId() {
        return id;
    }

    public String getMode() {
        return mode;
    }

    public int getNote() {
        return note;
    }

    public long getThinking() {
        return thinking;
    }

    public long getTime() {
        return time;
    }

    public String getWhere() {
        return where;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setNote(int note) {
        this.note = note;
    }

    public void setThinking(long thinking) {
        this.thinking = thinking;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWhere(String where) {
        this.where = where;
    }
}
