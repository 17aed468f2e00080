package com.melberix.liu.musicsketch;

import java.util.HashMap;
import java.util.Map;

/**
 * The notes of the three instruments: the play name of each keyboard key (by key view id), and
 * the icon and shadow icon of each play name. Keys 1 to 8 are C4 to C5; key 0 is the rest.
 */
public class NoteResources {

    private static final String[] NOTES = {"0", "C4", "D4", "E4", "F4", "G4", "A4", "B4", "C5"};

    public static final Map<Integer, String> notePlayNames = new HashMap<>();
    public static final Map<String, Integer> noteIcons = new HashMap<>();
    public static final Map<String, Integer> noteShadowIcons = new HashMap<>();

    static {
        int[] pianoKeys = {R.id.keyboard_piano0, R.id.keyboard_piano1, R.id.keyboard_piano2, R.id.keyboard_piano3,
                R.id.keyboard_piano4, R.id.keyboard_piano5, R.id.keyboard_piano6, R.id.keyboard_piano7, R.id.keyboard_piano8};
        int[] pianoIcons = {R.drawable.piano0, R.drawable.piano1, R.drawable.piano2, R.drawable.piano3,
                R.drawable.piano4, R.drawable.piano5, R.drawable.piano6, R.drawable.piano7, R.drawable.piano8};
        int[] pianoShadows = {R.drawable.piano0_shadow, R.drawable.piano1_shadow, R.drawable.piano2_shadow,
                R.drawable.piano3_shadow, R.drawable.piano4_shadow, R.drawable.piano5_shadow, R.drawable.piano6_shadow,
                R.drawable.piano7_shadow, R.drawable.piano8_shadow};
        int[] elecKeys = {R.id.keyboard_elec0, R.id.keyboard_elec1, R.id.keyboard_elec2, R.id.keyboard_elec3,
                R.id.keyboard_elec4, R.id.keyboard_elec5, R.id.keyboard_elec6, R.id.keyboard_elec7, R.id.keyboard_elec8};
        int[] elecIcons = {R.drawable.elec0, R.drawable.elec1, R.drawable.elec2, R.drawable.elec3,
                R.drawable.elec4, R.drawable.elec5, R.drawable.elec6, R.drawable.elec7, R.drawable.elec8};
        int[] elecShadows = {R.drawable.elec0_shadow, R.drawable.elec1_shadow, R.drawable.elec2_shadow,
                R.drawable.elec3_shadow, R.drawable.elec4_shadow, R.drawable.elec5_shadow, R.drawable.elec6_shadow,
                R.drawable.elec7_shadow, R.drawable.elec8_shadow};
        int[] xyloKeys = {R.id.keyboard_xylo0, R.id.keyboard_xylo1, R.id.keyboard_xylo2, R.id.keyboard_xylo3,
                R.id.keyboard_xylo4, R.id.keyboard_xylo5, R.id.keyboard_xylo6, R.id.keyboard_xylo7, R.id.keyboard_xylo8};
        int[] xyloIcons = {R.drawable.xylo0, R.drawable.xylo1, R.drawable.xylo2, R.drawable.xylo3,
                R.drawable.xylo4, R.drawable.xylo5, R.drawable.xylo6, R.drawable.xylo7, R.drawable.xylo8};
        int[] xyloShadows = {R.drawable.xylo0_shadow, R.drawable.xylo1_shadow, R.drawable.xylo2_shadow,
                R.drawable.xylo3_shadow, R.drawable.xylo4_shadow, R.drawable.xylo5_shadow, R.drawable.xylo6_shadow,
                R.drawable.xylo7_shadow, R.drawable.xylo8_shadow};
        put("piano", pianoKeys, pianoIcons, pianoShadows);
        put("electric", elecKeys, elecIcons, elecShadows);
        put("xylophone", xyloKeys, xyloIcons, xyloShadows);
    }

    private static void put(String instrument, int[] keys, int[] icons, int[] shadows) {
        for (int i = 0; i < NOTES.length; i++) {
            String name = instrument + NOTES[i];
            notePlayNames.put(keys[i], name);
            noteIcons.put(name, icons[i]);
            noteShadowIcons.put(name, shadows[i]);
        }
    }
}
