package com.renvatro.nativeivview.model;

/** The bounds of one option together with the option's position in its component's list. */
public class Rect2 extends OptionBounds {
    public int index;

    public Rect2(int index, float left, float top, float width, float height) {
        super(left, top, width, height);
        this.index = index;
    }
}
