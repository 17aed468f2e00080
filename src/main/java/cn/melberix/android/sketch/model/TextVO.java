package cn.melberix.android.sketch.model;

import java.io.Serializable;

/**
 * A text sticker as the text editor hands it over: the text, the position of its colour in
 * Constants.getColor(), whether it is drawn on a coloured background, and whether it edits an
 * existing text (update) or adds a new one.
 */
public class TextVO implements Serializable {
    private String text = "";
    private int colorPosition;
    private boolean hasBackground;
    private boolean update;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColorPosition() {
        return colorPosition;
    }

    public void setColorPosition(int colorPosition) {
        this.colorPosition = colorPosition;
    }

    public boolean isHasBackground() {
        return hasBackground;
    }

    public void setHasBackground(boolean hasBackground) {
        this.hasBackground = hasBackground;
    }

    /** Turns the background on when it is off and off when it is on. */
    public void changeBackgroundStatus() {
        hasBackground = !hasBackground;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
