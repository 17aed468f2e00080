/*
 * Exposes native functions to a web page through dsbridge. Each @JavascriptInterface method hands
 * the page's argument, as a string or as is, together with the stored host to a static JsCaller
 * method, which parses it and calls the host or RecordUtils. The host is the only state, and
 * release clears it. After that, the guarded methods answer with an empty string, with null or
 * with nothing, and the unguarded ones rely on JsCaller to cope with a null host.
 */
package com.melberix.liu.block.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.melberix.liu.block.event.MusicStartEV;

import org.greenrobot.eventbus.EventBus;

import wendu.dsbridge.CompletionHandler;

/**
 * Js接口
 */
public class JsApi {
  /**
   * 需实现的宿主接口
   */
  public interface JsHost {
    Activity getActivity();

    boolean isStopped();

    void recycle();

    String dispatchEvent(String event, Object data);

    void handleAsyncEvent(String event, Object data, CompletionHandler callback);

    void notifyWeb(Object msg);

    void requestUserInfo(Object data, CompletionHandler callback);

    String logEventData(Object data);

    String getUserToken2(Object data);

    String getAppVersion2(Object data);

    String getStoragePath2(Object data);
    //请求权限
    void requestPermission(Object data, CompletionHandler callback);
    //查询设备信息
    String queryDeviceInfo(Object data);
    //停止录音
    void stopRecord(Object data);
    //准备录音
    void prepareRecording(Object data, CompletionHandler callback);
  }

  /**
   * Set by the constructor and nulled by release. Every bridge call reads it at call time, so
   * calls that arrive after release see null.
   */
  private JsHost host;

  public JsApi(JsHost host) {
    this.host = host;
  }

  /**
   * Recycles the host at most once: the null check makes a second call a no-op, and clearing the
   * field sends later calls down their null-host paths.
   */
  public void release() {
    if (host == null) return;

    host.recycle();
    host = null;
  }

  @JavascriptInterface
  public void dispatch_event(Object data) {
    // Expects a JSON string with event and optional data. With a null host the failure inside
    // JsCaller is only printed, so the page gets no reply.
    JsCaller.sendEvent(String.valueOf(data), host);
  }

  /**
   * 请求异步改数据接口，如读文件、写文件、删文件、复制文件
   */
  @JavascriptInterface
  public void webview_call_async(Object data, CompletionHandler callback) {
    // File read, write, copy and delete still work after release, because JsCaller routes them to
    // CocosManager without the host. Other methods fail, and the callback gets {"success":false}.
    JsCaller.dispatchAsync(String.valueOf(data), callback, host);
  }

  /**
   * 请求同步改数据接口
   */
  @JavascriptInterface
  public String webview_call_sync(Object data) {
    // Returns {"success":true} once the host has taken the event, and {"success":false} when
    // parsing fails or the host has been released.
    return JsCaller.callSync(String.valueOf(data), host);
  }

  @JavascriptInterface
  public void save_data(Object data, CompletionHandler callback) {
    JsCaller.saveData(String.valueOf(data), callback, host);
  }

  @JavascriptInterface
  public String showToast(Object data) {
    return JsCaller.showToast(data, host);
  }

  @JavascriptInterface
  public void getUserInfo(Object data, CompletionHandler callback) {
    // After release the request is dropped and the callback is never completed; startRecording and
    // getPermission behave the same way.
    if (host != null) {
      JsCaller.requestUserInfo(data, callback, host);
    }
  }

  @JavascriptInterface
  public String getAppVersion(Object data) {
    if (null != host) {
      return JsCaller.queryAppVersion(data, host);
    }
    return "";
  }

  @JavascriptInterface
  public String getDeviceInfo(Object data) {
    return JsCaller.queryDeviceInfo(data, host);
  }

  /**
   * 开始录音
   */
  @JavascriptInterface
  public void startRecording(Object data, CompletionHandler callback) {
    if (null != host) {
      JsCaller.startRecording(data, callback, host);
    }
  }

  /**
   * 结束录音
   */
  @JavascriptInterface
  public String stopRecording(Object data) {
    if (null != host) {
      return JsCaller.stopRecording(data, host);
    }
    // Null is returned both here and when JsCaller finds the host stopped, so the page has to
    // accept null as well as a JSON result.
    return null;
  }

  /**
   * 播放音效
   */
  @JavascriptInterface
  public void startPlayingAudios(Object data, CompletionHandler callback) {
    if (null != host) {
      JsCaller.playAudio(data, callback, host);
    }
    // Posted on the default EventBus on every call, even after release or when playback never
    // starts.
    EventBus.getDefault().post(new MusicStartEV());
  }

  /**
   * 停止播放音效
   */
  @JavascriptInterface
  public String stopPlayingAudios(Object data) {
    if (null != host) {
      return JsCaller.stopPlayingAudios(data, host);
    }
    return "";
  }

  @JavascriptInterface
  public String getUserToken(Object data) {

    if (null != host) {
      return JsCaller.queryUserToken(data, host);
    }
    return "";
  }

  @JavascriptInterface
  public String getStoragePath(Object data) {
    if (null != host) {
      return JsCaller.queryStoragePath(data, host);
    }
    return "";
  }

  @JavascriptInterface
  public String logEvent(Object data) {
    return JsCaller.logEvent(data, host);
  }
  @JavascriptInterface
  public void getPermission(Object data, CompletionHandler callback) {
    if (null != host) {
      JsCaller.requestPermission(data, callback, host);
    }
  }
}
