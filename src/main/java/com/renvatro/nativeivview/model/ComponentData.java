package com.renvatro.nativeivview.model;

/** The look of a component's options: colours and per-state styles. */
public class ComponentData {

    /** A colour laid over an option's images, as "#RRGGBB" or "#AARRGGBB". */
    public static class ColorStyle {
        public String color;
    }

    /** The look of an option in one touch state. */
    public static class StateStyle {
    }

    /** Told when the component layer is ready. */
    public interface ReadyListener {
    }
}
