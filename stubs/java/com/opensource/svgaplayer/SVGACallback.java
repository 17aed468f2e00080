// Stand-in for SVGAPlayer's SVGACallback (com.opensource.svgaplayer, not served): what the app's code implements of
// it.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onStep(int frame, double percentage);

    void onPause();

    void onFinished();
}
