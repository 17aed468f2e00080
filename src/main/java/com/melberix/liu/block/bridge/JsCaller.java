/*
 * Parses the JSON strings sent by the web bridge and routes them: file operations go to
 * CocosManager, recording and audio calls go to RecordUtils, and the rest go to JsHost methods.
 * Replies are small JSON objects from RecordUtils.buildJson. They are either returned as strings
 * or passed to a CompletionHandler through sendResult. Recording needs a microphone that can be
 * opened, a directory that can be created and a target file inside that directory; when any of
 * these fails the reply is {"success":false}. The class holds no state, and the host is passed to
 * each method.
 */
package com.melberix.liu.block.bridge;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import cn.melberix.android.kids.lite.componentbase.logging.LogHelper;

import com.melberix.liu.block.R;
import com.melberix.liu.block.util.AppContext;
import com.melberix.liu.block.util.FileUtils;
import com.melberix.liu.block.util.RecordUtils;
import com.melberix.liu.block.bean.StartRecordBean;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsCaller {
    private static final String TAG = "BlockJsCaller";

    /**
     * Expects {"method":..., "data":...}, and a missing key throws. Success only means that
     * dispatchEvent returned; its string result is discarded. Any exception, including one from a
     * null host, yields {"success":false}.
     */
    public static String callSync(String data, JsApi.JsHost host) {
        LogHelper.info(TAG, "syncEvent : " + data);

        boolean isSuccess = false;
        try {
            final JSONObject json = new JSONObject(data);
            final String event = json.getString("method");
            final Object param = json.getString("data");
            host.dispatchEvent(event, param);
            isSuccess = true;
        } catch (Exception e) {
            LogHelper.info(TAG, "syncEventFailed : " + e.getLocalizedMessage());
        }

        return RecordUtils.buildJson("success", isSuccess).toString();
    }

    public static String stopRecording(Object data, JsApi.JsHost host) {
        if (host.isStopped()) return null;

        host.stopRecord(data);
        // data is read as boolean text. Only "true", in any case, gives isCancel true, which keeps
        // the recorded file; any other value, such as a JSON object, makes the listener delete it.
        // isShowError is false, so no record-error event is posted from here.
        return RecordUtils.buildJson("success", RecordUtils.stopRecording(Boolean.parseBoolean(String.valueOf(data)),
                false)).toString();
    }

    public static String stopPlayingAudios(Object data, JsApi.JsHost host) {
        // data is the player key. The result is true only if a player was registered under that
        // key and has now been released.
        return RecordUtils.buildJson("success", RecordUtils.stopPlayer(String.valueOf(data))).toString();
    }

    public static void startRecording(Object data, CompletionHandler callback, JsApi.JsHost host) {
        if (host.isStopped()) {
            return;
        }
        String s = String.valueOf(data);
        // canRecord only checks that a MediaRecorder accepts the microphone source. When that
        // fails, the page gets false and a settings hint through notifyWeb.
        if (canRecord()) {
            try {
                // The host gets the raw data and the callback before the request is parsed, so
                // this runs even when the path later proves invalid.
                host.prepareRecording(data,callback);
                StartRecordBean sb = new Gson().fromJson(s, StartRecordBean.class);
                String path = FileUtils.resolveAppPath(sb.getPath());
                String fileName = sb.getFileName();
                // If path resolves to /x/rec and fileName is a.aac, this gives /x/rec/a.aac. A
                // fileName of ../b.aac canonicalises to /x/b.aac and is refused by isInsideDir.
                String recordPath = path + File.separator + fileName;
                if (FileUtils.ensureDirPath(path) && isInsideDir(path, new File(recordPath))) {
                    // RecordUtils.startRecording starts a service and changes window flags, so it
                    // runs on the UI thread, and the callback is completed from there.
                    host.getActivity().runOnUiThread(() -> {
                        boolean re = RecordUtils.startRecording(host.getActivity(), recordPath);
                        sendResult(callback, "success", re);
                    });
                } else {
                    sendResult(callback, "success", false);
                }
            } catch (Exception e) {
                // Any failure, such as malformed JSON or a null activity, also asks for the
                // permission and answers false.
                requestRecordPermission(host);
                sendResult(callback, "success", false);
            }
        } else {
            requestRecordPermission(host);
            sendResult(callback, "success", false);
            host.notifyWeb(AppContext.getContext().getString(R.string.go_setting_to_open_recorder_permission));
        }
    }

    public static void playAudio(Object data, CompletionHandler callback, JsApi.JsHost host) {
        String s = String.valueOf(data);
        // String.valueOf(null) is "null", which passes this check, then fails JSON parsing and
        // posts audio_play_error with an empty key.
        if (host.isStopped() || TextUtils.isEmpty(s)) {
            return;
        }
        String key = "";
        try {
            final JSONObject json = new JSONObject(s);
            key = json.getString("key");
            String filePath = json.getString("filePath");
            float vol = (float) json.getDouble("vol");
            boolean isRecord = json.getBoolean("isRecord");
            // When isRecord is true, filePath is resolved as an app file; otherwise it names an
            // asset under webpage/. The outcome reaches the page only as audio events tagged with
            // key.
            if (isRecord) {
                RecordUtils.playFile(FileUtils.resolveAppPath(filePath), host.getActivity(), key,
                        vol);
            } else {
                RecordUtils.playAsset("webpage/" + filePath, host.getActivity(), key, vol);
            }
        } catch (Exception e) {
            NativeEventSender.postAudioEvent(key, "audio_play_error");
        }
    }

    public static String showToast(Object data, JsApi.JsHost host) {
        // Returns null rather than a JSON result when the host is absent or stopped.
        if (host == null || host.isStopped()) return null;

        host.notifyWeb(data);
        return RecordUtils.buildJson("success", true).toString();
    }

    /**
     * Expects table_name and vals. On a parse failure the callback gets {"success":false}.
     */
    public static void saveData(String data, CompletionHandler callback, JsApi.JsHost host) {
        try {
            final JSONObject json = new JSONObject(data);
            final String event = json.getString("table_name");
            final Object param = json.getString("vals");
            // The host takes over the callback. A null host throws here and is answered with
            // success false.
            host.handleAsyncEvent(event, param, callback);
        } catch (Exception e) {
            e.printStackTrace();
            sendResult(callback, "success", false);
        }
    }

    private static void requestRecordPermission(JsApi.JsHost host) {
        try {
            // Permission is requested only on API 23+ and only when the activity reports that a
            // rationale should be shown. 123 is the request code the activity's permission result
            // will carry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && host.getActivity().shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                ActivityCompat.requestPermissions(host.getActivity(),
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        123);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendResult(CompletionHandler callback, Object... data) {

        // Arguments are key/value pairs as in buildJson, so ("success", false) gives
        // {"success":false}. org.json escapes / as \/, and the replace restores plain slashes in
        // paths.
        String jsonStr = RecordUtils.buildJson(data).toString().replace("\\/", "/");

        if (callback != null) callback.complete(jsonStr);
    }

    private static boolean isInsideDir(String dir, File file) {
        try {
            // Canonical paths resolve .. segments and symlinks before the comparison. The added
            // separator stops sibling prefixes from matching: for dir /a/b, /a/b/c.aac passes but
            // /a/bc/d.aac does not. An IOException counts as outside.
            String base = new File(dir).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    //判断是否可录音
    private static boolean canRecord() {
        MediaRecorder mMediaRecorder = null;
        try {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // The probe recorder is released in finally on both paths, so it keeps no hold on the
            // microphone.
            if (mMediaRecorder != null) mMediaRecorder.release();
        }
    }

    public static String queryUserToken(Object data, JsApi.JsHost host) {
        return host.getUserToken2(data);
    }

    public static String queryAppVersion(Object data, JsApi.JsHost host) {
        return host.getAppVersion2(data);
    }

    public static String queryStoragePath(Object data, JsApi.JsHost host) {
        return host.getStoragePath2(data);
    }

    public static String logEvent(Object data, JsApi.JsHost host) {
        if (host != null) return host.logEventData(data);
        return "";
    }

    public static void requestUserInfo(Object data, CompletionHandler callback, JsApi.JsHost host) {
        host.requestUserInfo(data, callback);
    }

    public static void sendEvent(String data, JsApi.JsHost host) {
        try {
            final JSONObject json = new JSONObject(data);
            final String event = json.getString("event");

            // event is required, and data defaults to an empty string. Failures are only printed,
            // so the page gets no answer.
            final Object param = json.has("data") ? json.getString("data") : "";
            host.dispatchEvent(event, param);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dispatchAsync(String data, CompletionHandler callback, JsApi.JsHost host) {
        try {
            final JSONObject json = new JSONObject(data);
            final String event = json.getString("method");
            final String param = json.getString("data");
            // The four file methods are served without the host. Any other method name goes to the
            // host along with the callback.
            switch (event) {
                case "read_file":
                    CocosManager.readFile(param, callback);
                    break;
                case "write_file":
                    CocosManager.writeFile(param, callback);
                    break;
                case "copy_file":
                    CocosManager.copyFile(param, callback);
                    break;
                case "delete_file":
                    CocosManager.deleteFile(param, callback);
                    break;
                default:
                    host.handleAsyncEvent(event, param, callback);
                    break;
            }

            // Reached only after routing succeeded; an exception jumps to the catch first.
            LogHelper.info(TAG, "asyncEvent : " + data);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.info(TAG, "asyncEventFailed : " + e.getLocalizedMessage());
            // Any parse or routing failure, including a null host on the default branch, completes
            // the callback with {"success":false}.
            sendResult(callback, "success", false);
        }
    }

    /**
     * 请求权限
     *
     * @param data     请求数据
     * @param callback 回调
     */
    public static void requestPermission(Object data, CompletionHandler callback, JsApi.JsHost host) {
        host.requestPermission(data, callback);
    }

    /**
     * 查询设备信息
     * @param data data
     * @param host JsHost
     * @return 设备信息
     */
    public static String queryDeviceInfo(Object data, JsApi.JsHost host) {
        return null!=host?host.queryDeviceInfo(data):"";
    }
}
