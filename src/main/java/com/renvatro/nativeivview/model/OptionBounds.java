package com.renvatro.nativeivview.model;

/** A rectangle on the component layer, in pixels. */
public class OptionBounds {
    public float left;
    public float top;
    public float width;
    public float height;

    public OptionBounds(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
