/*
 * Holds int IDs for mipmap images: launcher icons, record control icons, two player icons and a
 * numbered yinliang_ series. Each is a constant static final int passed to calls such as
 * ImageView.setImageResource or Resources.getDrawable; the private constructor leaves the class
 * with no instances.
 */
package com.melberix.interact_video;

public final class R$mipmap {
    public static final int ic_launcher = 2131623965;
    public static final int ic_launcher_round = 2131623966;
    public static final int icon_record_enable = 2131624048;
    public static final int icon_record_normal = 2131624049;
    public static final int icon_record_play = 2131624050;
    public static final int icon_record_submit = 2131624051;
    public static final int player_icn_next = 2131624068;
    public static final int player_icon_back = 2131624069;
    /**
     * The 25 yinliang_ entries, 00000 to 00024, take consecutive values from 2131624073, so 00010
     * is 2131624073 + 10 = 2131624083. Listing the fields in order is still the sound way to build
     * the sequence, because the class itself makes no promise that the values stay consecutive.
     */
    public static final int yinliang_00000 = 2131624073;
    public static final int yinliang_00001 = 2131624074;
    public static final int yinliang_00002 = 2131624075;
    public static final int yinliang_00003 = 2131624076;
    public static final int yinliang_00004 = 2131624077;
    public static final int yinliang_00005 = 2131624078;
    public static final int yinliang_00006 = 2131624079;
    public static final int yinliang_00007 = 2131624080;
    public static final int yinliang_00008 = 2131624081;
    public static final int yinliang_00009 = 2131624082;
    public static final int yinliang_00010 = 2131624083;
    public static final int yinliang_00011 = 2131624084;
    public static final int yinliang_00012 = 2131624085;
    public static final int yinliang_00013 = 2131624086;
    public static final int yinliang_00014 = 2131624087;
    public static final int yinliang_00015 = 2131624088;
    public static final int yinliang_00016 = 2131624089;
    public static final int yinliang_00017 = 2131624090;
    public static final int yinliang_00018 = 2131624091;
    public static final int yinliang_00019 = 2131624092;
    public static final int yinliang_00020 = 2131624093;
    public static final int yinliang_00021 = 2131624094;
    public static final int yinliang_00022 = 2131624095;
    public static final int yinliang_00023 = 2131624096;
    public static final int yinliang_00024 = 2131624097;

    private R$mipmap() {
    }
}
