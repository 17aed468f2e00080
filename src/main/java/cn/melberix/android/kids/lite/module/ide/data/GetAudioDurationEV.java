/*
 * Holds a file path and a recording flag in public mutable fields.
 */
package cn.melberix.android.kids.lite.module.ide.data;

public class GetAudioDurationEV {
    public String file_path;
    public boolean is_record;
}
