/*
 * Shared integer codes, keys and a colour palette for the sketch module. Each group of codes has
 * its own range: main modes -1 to 10, sticker states from 2001 and 20010, text states from 30000,
 * screen ids 21 to 27, paint types 1001 to 1002, text colour types 4000 to 4001, and request codes
 * 7777, 7778, 1234 and 1235. All of these values differ from one another, so code that compares a
 * state with a constant cannot confuse two groups. getColor builds the palette as opaque ARGB
 * ints.
 */
package cn.melberix.android.sketch;

import java.util.ArrayList;

public class Constants {

    //主页模式
    public static final int MODE_FREE = -1;
    /**
     * Main-mode values run from -1 (MODE_FREE) to 10 in steps of one.
     */
    public static final int MODE_PAINT = 0;
    public static final int MODE_FIGURE_EDIT = 1;
    public static final int MODE_TEXT_EDIT = 2;
    public static final int MODE_CENTER_EDIT = 3;
    public static final int MODE_CUT_OUT = 4;
    public static final int MODE_FLIP = 5;
    public static final int MODE_DOODLE = 6;
    public static final int MODE_MIRROR = 7;
    public static final int MODE_EREASER = 8;
    public static final int MODE_BRUSH = 9;
    public static final int MODE_SCRAWL = 10;

    /*
     * 贴纸块状态
     */
    public static final int FIGURE_FREE_MODE = 2001;//自由态
    public static final int FIGURE_CHOOSED_MODE = 2002;//选择状态
    public static final int FIGURE_MOVE_MODE = 2003;//移动态
    public static final int FIGURE_ROTATE_MODE = 2004;//旋转态
    public static final int FIGURE_DELETE_MODE = 2005;//删除模式
    public static final int FIGURE_ORIENTATION_CHANGE_MODE = 2006;
    public static final int FIGURE_CONTENT_CLICK_MODE = 2007;//内容点击态
    public static final int FIGURE_OTHER_CLICK_MODE = 2008;// 其他点击态
    public static final int FIGURE_COPY_MODE = 2009;//复制
    public static final int FIGURE_CHOOSED_CLICK_MODE = 2010;//选择之后点击操作
    /**
     * The scale handles and FIGURE_DRAWING_LINE start at 20010, which is a different value from
     * FIGURE_CHOOSED_CLICK_MODE (2010), so the two never match each other.
     */
    public static final int FIGURE_LEFT_TOP_SCALE_MODE = 20010;
    public static final int FIGURE_LEFT_MID_SCALE_MODE = 20011;
    public static final int FIGURE_LEFT_BOTTOM_SCALE_MODE = 20012;
    public static final int FIGURE_RIGHT_TOP_SCALE_MODE = 20013;
    public static final int FIGURE_RIGHT_MID_SCALE_MODE = 20014;
    public static final int FIGURE_RIGHT_BOTTOM_SCALE_MODE = 20015;
    public static final int FIGURE_TOP_MID_SCALE_MODE = 20016;
    public static final int FIGURE_BOTTOM_MID_SCALE_MODE = 20017;
    public static final int FIGURE_DRAWING_LINE = 20018;


    /*
     * 文字块状态
     */
    public static final int TEXT_FREE_MODE = 30000;//自由态
    public static final int TEXT_CHOOSE_MODE = 30001;//选择状态
    public static final int TEXT_MOVE_MODE = 30002;//移动态
    public static final int TEXT_ROTATE_MODE = 30003;//旋转态
    public static final int TEXT_DELETE_MODE = 30004;//删除模式
    public static final int TEXT_ORIENTATION_CHANGE_MODE = 30005;//画布旋转触发的位置更新
    public static final int TEXT_OTHER_CLICK_MODE = 30007;//点击其他的位置
    public static final int TEXT_COPY_MODE = 30008;
    public static final int TEXT_CONTENT_CLICK_MODE = 30009;//点击文字块内容
    /**
     * 300010 lies outside the 30000–30009 run of the other text states, so it does not clash with
     * them.
     */
    public static final int TEXT_CHOOSED_CHOOSE_MODE = 300010;//已经处于选择状态，做出的二次操作

    //页面id
    public static final int ACTIVITY_SKETCH = 21;//画笔画布角色
    public static final int ACTIVITY_BACKGROUND = 22;//画笔画布背景
    public static final int ACTIVITY_BACKGROUND_DRAW = 23;//背景编辑
    public static final int ACTIVITY_POSE_SKETCH = 24;//画笔画布角色动作
    public static final int ACTIVITY_ROLE_EDIT_SKETCH = 25;//角色编辑
    /**
     * MelberixSketch.goCenterEditActivity sends this value (26) as the "activity" extra, while its
     * other launchers send 0 to 3.
     */
    public static final int ACTIVITY_CENTER_EDIT_SKETCH = 26;//中心编辑
    public static final int ACTIVITY_POSE_EDIT_SKETCH = 27;//动作编辑

    /*
     * 画笔类型
     */
    public static final int PAINT_TYPE_PEN = 1001;
    public static final int PAINT_TYPE_EREASER = 1002;


    /*
     * 面板点击事件
     */
    public static final String PANEL_CLICK_EVENT = "MainPanelEvent";

    public static final int STICKER_BTN_HALF_SIZE = 30;


    /*
     * 页面跳转的请求码
     */
    public static final int REQUEST_CODE_SAVE = 7777;
    public static final int REQUEST_SHARE_EDIT = 7778;
    public static final int REQUEST_CODE_TEXT = 1234;
    public static final int REQUEST_CUT_BITMAP = 1235;
    public static final String RESULT_INFO_KEY = "resultInfo";

    public static final int TEXT_COLOR_NORMAL_TYPE = 4000;//普通色
    public static final int TEXT_COLOR_BACK_TYPE = 4001;//背景色

    /**
     * Returns a new list of 19 colours on each call, so a caller may change it without affecting
     * others; every value has the alpha byte 0xff, which makes it fully opaque.
     */
    public static ArrayList<Integer> getColor() {
        ArrayList<Integer> colorList = new ArrayList<>();
        colorList.add(0xfffffc19);
        colorList.add(0xff884feb);
        colorList.add(0xffd05cff);
        colorList.add(0xffff59a4);
        colorList.add(0xffff2a7f);
        colorList.add(0xffff053c);
        colorList.add(0xfffe653c);
        colorList.add(0xffffd600);
        colorList.add(0xffffff00);
        colorList.add(0xffa8ff00);
        colorList.add(0xff2cd02a);
        colorList.add(0xff4ed8b8);
        colorList.add(0xff85d6ff);
        colorList.add(0xff4eb6ff);
        colorList.add(0xff1884ed);
        colorList.add(0xff3f4cf0);
        colorList.add(0xffffffff);
        colorList.add(0xffbdbdbd);
        colorList.add(0xff000000);
        return colorList;
    }

}
