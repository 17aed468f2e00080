package com.renvatro.nativeivview.model;

import java.util.List;

/**
 * The interactive components of a video: each component (a scene of the layer) lists its options.
 * An option's geometry is given as shares of the scene (0..1); the component view fits the scene
 * into its container and the option's pixel geometry follows from that fit.
 */
public class ComponentDefinition {

    public List<ComponentInfo> components;

    public static class ComponentInfo {
        public String id;
        public List<OptionInfo> options;
        /** Group click: "m1" collects selections, "m2" is a keypad with an answer. */
        public String mode;
        public int requiredCount;
        public String answer;
        public boolean showError;
        /** Slide: "left"/"right" slide horizontally, anything else vertically. */
        public String slideDirection;
        /** Long press: seconds the press must last. */
        public int holdSeconds;
        /** Repeat click: clicks needed. */
        public int maxClicks;
        /** Drag: a drop counts when it overlaps a container (true) or lies inside it (false). */
        public boolean overlapMode;
        /** Group drag: every option may go to any container. */
        public boolean sharedContainer;
    }

    public static class OptionInfo {
        public String id;
        public String type;
        public String role;
        public String value;
        public String groupId;
        public boolean hidden;
        public boolean blink;
        public ComponentData.ColorStyle colorStyle;
        public OptionAction action;
        /** Set once the option was dropped on a target. */
        public boolean moved;
        /** Set once the option reached its target (slide). */
        public boolean selected;

        /** Geometry as shares of the scene. */
        public float left;
        public float top;
        public float width;
        public float height;

        /** The component view's size and the scene's fitted size in it, in pixels. */
        public float containerWidth;
        public float containerHeight;
        public float scaledWidth;
        public float scaledHeight;

        private float offsetX() {
            return (containerWidth - scaledWidth) / 2f;
        }

        private float offsetY() {
            return (containerHeight - scaledHeight) / 2f;
        }

        public float getWidth() {
            return width * scaledWidth;
        }

        public float getHeight() {
            return height * scaledHeight;
        }

        public float getX() {
            return offsetX() + left * scaledWidth;
        }

        public float getY() {
            return offsetY() + top * scaledHeight;
        }

        /** Stores a new pixel position; it keeps its place in the scene when the view is fitted again. */
        public void setX(float x) {
            left = scaledWidth == 0 ? 0 : (x - offsetX()) / scaledWidth;
        }

        public void setY(float y) {
            top = scaledHeight == 0 ? 0 : (y - offsetY()) / scaledHeight;
        }
    }

    /** What an option does beyond its component's rule. */
    public static class OptionAction {
        public String content;
        public String target;
        public String link;
    }
}
