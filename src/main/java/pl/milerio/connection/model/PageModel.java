package pl.milerio.connection.model;

import java.util.List;
import java.util.Map;

/**
 * One side of a flashcard (question or answer). image is the default image URL; images maps a
 * size name (ImageSizesModel.SIZE_*) to the image URL in that size. audioText and audioExample are
 * the audio URLs of the text and of the first example.
 */
public class PageModel {

    private String audioExample;

    private String audioText;

    private List<String> examples;

    private String hint;

    private String image;

    private Map<String, String> images;

    private String link;

    private MetaModel meta;

    private String text;

    public String getAudioExample() {
        return audioExample;
    }

    public String getAudioText() {
        return audioText;
    }

    public List<String> getExamples() {
        return examples;
    }

    public String getHint() {
        return hint;
    }

    public String getImage() {
        return image;
    }

    /**
     * Null when no image of that size is known.
     */
    public String getImage(String size) {
        return images != null ? images.get(size) : null;
    }

    public Map<String, String> getImages() {
        return images;
    }

    public String getLink() {
        return link;
    }

    public MetaModel getMeta() {
        return meta;
    }

    public String getText() {
        return text;
    }

    public void setAudioExample(String audioExample) {
        this.audioExample = audioExample;
    }

    public void setAudioText(String audioText) {
        this.audioText = audioText;
    }

    public void setExamples(List<String> examples) {
        this.examples = examples;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImages(Map<String, String> images) {
        this.images = images;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMeta(MetaModel meta) {
        this.meta = meta;
    }

    public void setText(String text) {
        this.text = text;
    }
}
