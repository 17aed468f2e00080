package com.renvatro.comment;

import com.renvatro.comment.model.CommentInfo;
import com.renvatro.comment.model.EventItem;
import com.renvatro.comment.model.PlayerEventListener;

import java.util.List;

/**
 * IVView 事件监听器
 *
 * 监听IVView内跳转的触发事件
 */
public interface IVViewActionListener {
    /**
     * onCustomAction 是 appAction 触发的事件回调
     */
    void onCustomAction(int id, String asset, Object params);

    /**
     * 交互按钮跳转回调
     *
     * @param url 交互按钮所配置的跳转地址
     * @return bool 交互按钮跳转后是否继续跳转
     */
    boolean shouldOpenUrl(String url);

    /**
     * 视频里的交互事件触发回调，根据交互的事件类型，获取到对应的配置的事件字符串指令
     *
     * @param cmd 字符串指令
     * @return 是否继续执行交互指令（true - 继续执行，false - 取消执行）
     */
    boolean handleCommand(String cmd);

    /**
     * 跟播放器事件通信的方法
     *
     * @param listener PlayerEventListener
     */
    void attachPlayer(PlayerEventListener listener);

    /**
     * 播放器发出的事件类型通知接口
     *
     * @param event 事件字符串
     */
    void onEvent(String event);

    /**
     * 可以获取视频注释信息
     *
     * @param info 视频注释信息
     */
    void onComment(CommentInfo info);

    /**
     * 播放器事件处理
     *
     * @param event 播放器事件
     */
    void onNotify(String event);

    /**
     * 播放器seek回调
     *
     * @param from seek的起始时间
     * @param to   seek的结束时间
     * @param fps  当前fps
     */
    void onSeek(String from, String to, double fps);

    /**
     * 提示信息通知
     *
     * @param msg 提示信息
     */
    void onMessage(String msg);

    /**
     * 播放器的状态通知
     *
     * @param state 播放器的状态
     */
    void onStatus(String state);

    /**
     * 标注显示
     *
     * @param items 标注数据
     * @param name 显示类型
     * @param time 显示的时间点
     * @param fps  当前fps
     */
    void onAnnotationsShown(List<?> items, String name, double time, double fps);

    /**
     * 标注事件数据回调
     *
     * @param items 标注事件数据
     */
    void onItemsLoaded(List<EventItem> items);
}
