// Stand-in for SVGAPlayer's SVGACallback (com.opensource.svgaplayer, not served) under the letter names an
// obfuscated build gave it, as the app's code implements it: a = onStep(frame, percentage), b = onPause,
// c = onFinished.
package com.opensource.svgaplayer;

public interface b_2 {
    void a(int frame, double percentage);

    void b();

    void c();
}
