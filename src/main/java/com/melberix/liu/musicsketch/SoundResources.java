/*
 * Three static maps tie keyboard keys together through one note-name string. The string joins an
 * instrument word (piano, electric or xylophone) with either 0 or a pitch from C4 up to C5.
 * keyIdToNote turns a key view id into that name, and the name then picks the key's plain image
 * from noteToDrawable or its shadow image from noteToShadowDrawable. Each instrument has nine
 * keys, numbered 0 to 8 in drawable and id names, so each map holds 27 entries.
 */
package com.melberix.liu.musicsketch;

import java.util.HashMap;
import java.util.Map;

public class SoundResources {
    /**
     * The digit in each drawable name is the key's position in this order: 0 is the unpitched key
     * and 1 to 8 run from C4 to C5, so pianoE4 gets piano3.
     */
    public static Map<String, Integer> noteToDrawable = new HashMap<String, Integer>() {
        {
            put("piano0", R.drawable.piano0);
            put("pianoC4", R.drawable.piano1);
            put("pianoD4", R.drawable.piano2);
            put("pianoE4", R.drawable.piano3);
            put("pianoF4", R.drawable.piano4);
            put("pianoG4", R.drawable.piano5);
            put("pianoA4", R.drawable.piano6);
            put("pianoB4", R.drawable.piano7);
            put("pianoC5", R.drawable.piano8);

            // Note names say electric, while drawables and ids use the shorter elec.
            put("electric0", R.drawable.elec0);
            put("electricC4", R.drawable.elec1);
            put("electricD4", R.drawable.elec2);
            put("electricE4", R.drawable.elec3);
            put("electricF4", R.drawable.elec4);
            put("electricG4", R.drawable.elec5);
            put("electricA4", R.drawable.elec6);
            put("electricB4", R.drawable.elec7);
            put("electricC5", R.drawable.elec8);

            // Likewise, note names say xylophone, while drawables and ids use xylo.
            put("xylophone0", R.drawable.xylo0);
            put("xylophoneC4", R.drawable.xylo1);
            put("xylophoneD4", R.drawable.xylo2);
            put("xylophoneE4", R.drawable.xylo3);
            put("xylophoneF4", R.drawable.xylo4);
            put("xylophoneG4", R.drawable.xylo5);
            put("xylophoneA4", R.drawable.xylo6);
            put("xylophoneB4", R.drawable.xylo7);
            put("xylophoneC5", R.drawable.xylo8);
        }
    };

    /**
     * Keys match noteToDrawable one for one, each mapped to the _shadow variant of the same image;
     * a name absent here makes get return null.
     */
    public static Map<String, Integer> noteToShadowDrawable = new HashMap<String, Integer>() {
        {
            put("piano0", R.drawable.piano0_shadow);
            put("pianoC4", R.drawable.piano1_shadow);
            put("pianoD4", R.drawable.piano2_shadow);
            put("pianoE4", R.drawable.piano3_shadow);
            put("pianoF4", R.drawable.piano4_shadow);
            put("pianoG4", R.drawable.piano5_shadow);
            put("pianoA4", R.drawable.piano6_shadow);
            put("pianoB4", R.drawable.piano7_shadow);
            put("pianoC5", R.drawable.piano8_shadow);

            put("electric0", R.drawable.elec0_shadow);
            put("electricC4", R.drawable.elec1_shadow);
            put("electricD4", R.drawable.elec2_shadow);
            put("electricE4", R.drawable.elec3_shadow);
            put("electricF4", R.drawable.elec4_shadow);
            put("electricG4", R.drawable.elec5_shadow);
            put("electricA4", R.drawable.elec6_shadow);
            put("electricB4", R.drawable.elec7_shadow);
            put("electricC5", R.drawable.elec8_shadow);

            put("xylophone0", R.drawable.xylo0_shadow);
            put("xylophoneC4", R.drawable.xylo1_shadow);
            put("xylophoneD4", R.drawable.xylo2_shadow);
            put("xylophoneE4", R.drawable.xylo3_shadow);
            put("xylophoneF4", R.drawable.xylo4_shadow);
            put("xylophoneG4", R.drawable.xylo5_shadow);
            put("xylophoneA4", R.drawable.xylo6_shadow);
            put("xylophoneB4", R.drawable.xylo7_shadow);
            put("xylophoneC5", R.drawable.xylo8_shadow);
        }
    };

    /**
     * Works in reverse of the image maps: for example, the view keyboard_elec3 yields electricE4,
     * and that name yields elec3 from noteToDrawable and elec3_shadow from noteToShadowDrawable.
     */
    public static Map<Integer, String> keyIdToNote = new HashMap<Integer, String>() {
        {
            put(R.id.keyboard_piano0, "piano0");
            put(R.id.keyboard_piano1, "pianoC4");
            put(R.id.keyboard_piano2, "pianoD4");
            put(R.id.keyboard_piano3, "pianoE4");
            put(R.id.keyboard_piano4, "pianoF4");
            put(R.id.keyboard_piano5, "pianoG4");
            put(R.id.keyboard_piano6, "pianoA4");
            put(R.id.keyboard_piano7, "pianoB4");
            put(R.id.keyboard_piano8, "pianoC5");

            // The digit in each id equals the drawable digit for the same note.
            put(R.id.keyboard_elec0, "electric0");
            put(R.id.keyboard_elec1, "electricC4");
            put(R.id.keyboard_elec2, "electricD4");
            put(R.id.keyboard_elec3, "electricE4");
            put(R.id.keyboard_elec4, "electricF4");
            put(R.id.keyboard_elec5, "electricG4");
            put(R.id.keyboard_elec6, "electricA4");
            put(R.id.keyboard_elec7, "electricB4");
            put(R.id.keyboard_elec8, "electricC5");

            put(R.id.keyboard_xylo0, "xylophone0");
            put(R.id.keyboard_xylo1, "xylophoneC4");
            put(R.id.keyboard_xylo2, "xylophoneD4");
            put(R.id.keyboard_xylo3, "xylophoneE4");
            put(R.id.keyboard_xylo4, "xylophoneF4");
            put(R.id.keyboard_xylo5, "xylophoneG4");
            put(R.id.keyboard_xylo6, "xylophoneA4");
            put(R.id.keyboard_xylo7, "xylophoneB4");
            put(R.id.keyboard_xylo8, "xylophoneC5");
        }
    };
}
