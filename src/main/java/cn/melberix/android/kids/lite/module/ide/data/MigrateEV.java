/*
 * Progress event holding current and total counts as plain ints.
 */
package cn.melberix.android.kids.lite.module.ide.data;

public class MigrateEV {

    /**
     * 当前次数
     */
    public int current;
    /**
     * 总次数
     */
    public int total;

}
