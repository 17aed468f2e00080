/*
 * Marker class with no fields, only a no-argument constructor.
 */
package cn.melberix.android.kids.lite.module.ide.data;

public class MathNextStep {
    public MathNextStep() {

    }

}
