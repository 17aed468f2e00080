package com.melberix.liu.musicsketch;

/**
 * 描述：关闭音乐键盘
 */
public class CloseMusicBoardEV {
}
