// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served by the registry): a size, under the letter names
// an obfuscated build gave its getters, as the app's code calls them: b = width, a = height.
package com.opensource.svgaplayer.utils;

public class SVGARect {
    private final double width;
    private final double height;

    public SVGARect(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double b() {
        return width;
    }

    public double a() {
        return height;
    }
}
