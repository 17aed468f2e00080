// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served): what the parser read from an SVGA file: its view
// box, frame rate and frame count.
package com.opensource.svgaplayer;

import com.opensource.svgaplayer.utils.SVGARect;

public class SVGAVideoEntity {
    private final SVGARect videoSize;
    private final int fps;
    private final int frames;

    SVGAVideoEntity(double width, double height, int fps, int frames) {
        this.videoSize = new SVGARect(width, height);
        this.fps = fps;
        this.frames = frames;
    }

    public SVGARect getVideoSize() {
        return videoSize;
    }

    int getFps() {
        return fps;
    }

    int getFrames() {
        return frames;
    }
}
