package com.renvatro.comment;

/**
 * Player 的控制指令
 */
public interface PlayerCtrlListener {
    /**
     * 播放相关的控制指令
     * @param cmd 播放器控制指令
     */
    void onCtrlCommand(String cmd);
}
