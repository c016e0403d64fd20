/*
 * Holds one colour entry from JSON with single-letter keys: b fills backgroundColor, l fills
 * length, o fills offset and c fills textColor.
 */
package pl.milerio.connection.model;

import com.google.gson.annotations.SerializedName;

public class FlashcardColour {

    @SerializedName("b")
    String backgroundColor;

    @SerializedName("l")
    int length;

    @SerializedName("o")
    int offset;

    @SerializedName("c")
    String textColor;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getLength() {
        return length;
    }

    public int getOffset() {
        return offset;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
