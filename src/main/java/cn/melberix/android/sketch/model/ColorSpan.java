/*
 * Sets both the text colour and the background colour when the text is drawn. As an
 * UpdateAppearance it changes only how the text looks, not its metrics, and the getters let the
 * colours be read back from a span already placed.
 */
package cn.melberix.android.sketch.model;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Colours a text span and the background behind it in one span.
 */
public class ColorSpan extends CharacterStyle implements UpdateAppearance {
    private final int textColor;
    private final int backgroundColor;

    public ColorSpan(int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(textColor);
        tp.bgColor = backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
