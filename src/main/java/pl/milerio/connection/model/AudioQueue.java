package pl.milerio.connection.model;

/**
 * One clip of the audio player queue: the index of its flashcard, the text and image shown while
 * it plays, its playback speed and its type (1 question, 2 answer, 3 question example, 4 answer
 * example).
 */
public class AudioQueue {

    private final int index;

    private final String text;

    private final float speed;

    private final String image;

    private final int type;

    public AudioQueue(int index, String text, float speed, String image, int type) {
        this.index = index;
        this.text = text;
        this.speed = speed;
        this.image = image;
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public int getIndex() {
        return index;
    }

    public float getSpeed() {
        return speed;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }
}
