/*
 * Runs pausable delayed messages on the main-thread Handler. Each pending message id is tracked in
 * pendingTasks with the time it was last armed and the delay still left. scheduleTask and
 * scheduleMessage arm an entry, pauseAll cancels the queued messages and subtracts the elapsed
 * time, and resumeAll re-sends them with the time that is left. A fired message drops its entry
 * before onTaskFired runs. post, postAtTime and removeCallback hand runnables straight to the same
 * Handler and are not tracked, so pausing does not affect them.
 */
package com.renvatro.nativeivview.timer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MessageTimer {

    @SuppressLint("UseSparseArrays")
    private Map<Integer, TaskInfo> pendingTasks = new HashMap<>();

    public void onTaskFired(Message msg) {
        Logger.log("HandlerHelper", new Gson().toJson(pendingTasks));
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Removing any duplicate messages and the entry keeps a fired task from being re-sent
            // by a later resumeAll.
            removeMessages(msg.what);
            pendingTasks.remove(msg.what);
            onTaskFired(msg);
        }
    };

    public class TaskInfo {
        long startTime;
        long remainingTime;
        Object payload;
    }


    public void pauseAll() {
        if (handler != null) {
            Set<Integer> keys = pendingTasks.keySet();
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                int key = (int) iterator.next();
                TaskInfo taskInfo = pendingTasks.get(key);
                // Only entries whose message is still queued are recalculated, so a second
                // pauseAll keeps the remaining time. For example, a task armed with 5000 at t=0
                // and paused at t=2000 ends with remainingTime 3000 and startTime 2000.
                if (taskInfo != null && handler.hasMessages(key)) {
                    long startTime = taskInfo.startTime;
                    long currentTime = System.currentTimeMillis();
                    long remainingTime = taskInfo.remainingTime;
                    taskInfo.startTime = currentTime;
                    taskInfo.remainingTime = remainingTime - (currentTime - startTime);
                }
                handler.removeMessages(key);
            }
            Logger.log("HandlerHelper", new Gson().toJson(pendingTasks));
        }
    }

    public void post(Runnable r) {
        Handler h = handler;
        if (h != null) {
            h.post(r);
        }
    }

    public void postAtTime(Runnable r, long timeMills) {
        Handler h = handler;
        if (h != null) {
            // timeMills is measured on the Handler's uptime clock, not the wall clock used for
            // tracked tasks.
            h.postAtTime(r, timeMills);
        }
    }

    public void removeCallback(Runnable r) {
        Handler h = handler;
        if (h != null) {
            h.removeCallbacks(r);
        }
    }

    public void cancelTask(int what) {
        if (handler != null) {
            pendingTasks.remove(what);
            handler.removeMessages(what);
            Logger.log("HandlerHelper", new Gson().toJson(pendingTasks));
        }
    }

    public void resumeAll() {
        if (handler != null) {
            Set<Integer> keys = pendingTasks.keySet();
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                int key = (int) iterator.next();
                TaskInfo taskInfo = pendingTasks.get(key);
                if (taskInfo != null) {
                    taskInfo.startTime = System.currentTimeMillis();
                    Message message = new Message();
                    message.what = key;
                    message.obj = taskInfo.payload;
                    // Resetting startTime lets a later pause measure elapsed time from this
                    // resume. Continuing the example, resuming at t=10000 fires the message at
                    // t=13000. Handler treats a negative remaining time as no delay.
                    handler.sendMessageDelayed(message, taskInfo.remainingTime);
                }
            }
            Logger.log("HandlerHelper", new Gson().toJson(pendingTasks));
        }
    }

    public void scheduleTask(int what, long delayMills) {
        if (handler != null) {
            TaskInfo taskInfo = new TaskInfo();
            taskInfo.startTime = System.currentTimeMillis();
            taskInfo.remainingTime = delayMills;
            pendingTasks.put(what, taskInfo);
            handler.removeMessages(what);
            handler.sendEmptyMessageDelayed(what, delayMills);
            Logger.log("HandlerHelper", new Gson().toJson(pendingTasks));
        }
    }


    public void scheduleMessage(Message message, long delayMills) {
        if (handler != null) {
            TaskInfo taskInfo = new TaskInfo();
            taskInfo.startTime = System.currentTimeMillis();
            taskInfo.remainingTime = delayMills;
            // Only what and obj are kept, so resumeAll rebuilds the message from these two fields
            // alone.
            taskInfo.payload = message.obj;
            pendingTasks.put(message.what, taskInfo);
            handler.removeMessages(message.what);
            handler.sendMessageDelayed(message, delayMills);
            Logger.log("HandlerHelper", new Gson().toJson(pendingTasks));
        }
    }


}
