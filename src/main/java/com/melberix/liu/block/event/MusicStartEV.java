package com.melberix.liu.block.event;

/**
 * 描述：音乐开始播放的事件
 */
public class MusicStartEV {
}
