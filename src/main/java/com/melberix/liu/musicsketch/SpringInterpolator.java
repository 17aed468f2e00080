/*
 * Maps animation time to a spring-like curve made of four sine pieces that meet end to end: it
 * rises to 1.6 at t = 0.3125, falls to 0.6 at 0.5625, climbs to 1.2 at 0.8125 and settles at 1.0
 * at t = 1.
 */
package com.melberix.liu.musicsketch;

import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.Interpolator;

public class SpringInterpolator implements Interpolator {
    float damping = 0.5f;
    int bounces = 2;
    float phase;
    float value;
    private final float amplitude;

    public SpringInterpolator() {
        this(3, 0.6f);
    }

    public SpringInterpolator(int bounces, float damping) {
        amplitude = 1.6f;
        setBounces(bounces);
        setDamping(damping);
    }

    public void setBounces(int bounces) {
        new AnticipateOvershootInterpolator();
        this.bounces = Math.max(1, bounces);
        // With at least one bounce, e.g. 3 bounces give a phase of 4π + 1.5π = 5.5π, and value
        // becomes damping raised to the power 5.5.
        this.phase = (float) (((((double) (this.bounces - 1)) * 2.0d) * 3.141592653589793d) + (3.141592653589793d * 1.5d));
        this.value = (float) Math.pow((double) this.damping, this.phase / 3.141592653589793d);

    }

    public void setDamping(float damp) {
        // Damping is clamped to 0..1, and value is recomputed with the current phase.
        this.damping = Math.max(0.0f, Math.min(1.0f, damp));
        this.value = (float) Math.pow((double) this.damping, this.phase / 3.141592653589793d);
    }

    @Override
    public float getInterpolation(float t) {
        if (t <= 0.0f) {
            return 0.0f;
        }

        float val;
        // Each piece starts at the value where the previous one ends, e.g. at t = 0.3125 both the
        // first and second pieces give 1.6.
        if (t <= 0.3125f) {
            val = (float) (1.6 * Math.sin(t * Math.PI / 0.625f));
            return val;
        }
        if (t <= 0.5625f) {
            val = (float) (Math.sin(t * Math.PI * 2 - Math.PI / 8.0) + 0.6);
            return val;
        }
        if (t <= 0.8125f) {
            val = (float) (Math.sin(t * Math.PI * 2 - Math.PI * 1.125) * 0.6 + 0.6);
            return val;
        }
        if (t < 1.0f) {
            val = (float) (Math.sin(t * Math.PI * 8.0 / 3.0 - 5 * Math.PI / 3.0) * 0.2 + 1.0);
            return val;
        }

        return 1.0f;
    }
}
