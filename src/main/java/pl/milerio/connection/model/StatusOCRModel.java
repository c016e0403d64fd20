package pl.milerio.connection.model;

/**
 * Status of a photo-to-lesson (OCR) job: the status text, progress percent, delay before the next
 * poll, the job id and, once done, the created lesson.
 */
public class StatusOCRModel {

    private long delay;

    private long id;

    private LessonModel lesson;

    private int percent;

    private String status;

    private String text;

    public long getDelay() {
        return delay;
    }

    public long getId() {
        return id;
    }

    public LessonModel getLesson() {
        return lesson;
    }

    public int getPercent() {
        return percent;
    }

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }
}
