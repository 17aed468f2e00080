// Stand-in for the Zego Express SDK (im.zego.zegoexpress.ZegoExpressEngine) as a local host without
// media or a Zego server: it keeps the engine settings, answers room login and logout through the
// event handler (CONNECTING, then CONNECTED; DISCONNECTED on logout), delivers custom commands and
// room extra info only while logged into that room (errors otherwise), and starts and stops the
// app's custom video capture on a channel as its publishing starts and stops. No other user ever
// joins, so no user or stream events arrive. Events and results are posted to the main thread, as
// the SDK delivers them.
package im.zego.zegoexpress;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler;
import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoIMSendCustomCommandCallback;
import im.zego.zegoexpress.callback.IZegoRoomSetRoomExtraInfoCallback;
import im.zego.zegoexpress.constants.ZegoLanguage;
import im.zego.zegoexpress.constants.ZegoOrientation;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoVideoBufferType;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomVideoCaptureConfig;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class ZegoExpressEngine {

    /** Error code of room calls made outside the room they name. */
    public static final int ERROR_NOT_LOGIN_ROOM = 1000002;

    private static ZegoEngineConfig engineConfig;
    private static ZegoExpressEngine instance;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final long appID;
    private final ZegoScenario scenario;
    private final Application application;
    private IZegoEventHandler eventHandler;

    private boolean hardwareDecoder;
    private boolean hardwareEncoder;
    private boolean debugVerbose;
    private ZegoLanguage debugLanguage;
    private ZegoAudioConfig audioConfig = new ZegoAudioConfig();
    private final Map<ZegoPublishChannel, ZegoVideoConfig> videoConfigs = new EnumMap<>(ZegoPublishChannel.class);
    private final Map<ZegoPublishChannel, ZegoOrientation> orientations = new EnumMap<>(ZegoPublishChannel.class);
    private final Map<ZegoPublishChannel, Boolean> videoMuted = new EnumMap<>(ZegoPublishChannel.class);
    private final Map<ZegoPublishChannel, ZegoCustomVideoCaptureConfig> customCapture = new EnumMap<>(ZegoPublishChannel.class);
    private final Map<ZegoPublishChannel, SurfaceTexture> captureTextures = new EnumMap<>(ZegoPublishChannel.class);
    private final Map<ZegoPublishChannel, String> publishing = new EnumMap<>(ZegoPublishChannel.class);
    private final Map<ZegoPublishChannel, Boolean> capturing = new EnumMap<>(ZegoPublishChannel.class);
    private final Map<String, ZegoCanvas> playing = new HashMap<>();
    private final Map<String, String> roomExtraInfo = new HashMap<>();
    private IZegoCustomVideoCaptureHandler captureHandler;
    private String roomID;
    private ZegoUser user;

    private ZegoExpressEngine(long appID, ZegoScenario scenario, Application application, IZegoEventHandler eventHandler) {
        this.appID = appID;
        this.scenario = scenario;
        this.application = application;
        this.eventHandler = eventHandler;
    }

    /** Applies to the next engine created. */
    public static synchronized void setEngineConfig(ZegoEngineConfig config) {
        engineConfig = config;
    }

    /** The one engine; a second call returns the engine that exists. */
    public static synchronized ZegoExpressEngine createEngine(long appID, String appSign, boolean isTestEnv,
                                                              ZegoScenario scenario, Application application,
                                                              IZegoEventHandler eventHandler) {
        if (instance == null) {
            instance = new ZegoExpressEngine(appID, scenario, application, eventHandler);
        }
        return instance;
    }

    public static void destroyEngine(IZegoDestroyCompletionCallback callback) {
        ZegoExpressEngine engine;
        synchronized (ZegoExpressEngine.class) {
            engine = instance;
            instance = null;
        }
        if (engine != null) {
            for (ZegoPublishChannel channel : ZegoPublishChannel.values()) engine.stopPublishingStream(channel);
            engine.eventHandler = null;
        }
        if (callback != null) MAIN.post(callback::onDestroyCompletion);
    }

    public void setEventHandler(IZegoEventHandler handler) {
        eventHandler = handler;
    }

    /** Delivers an event to the handler set at delivery time. */
    private void emit(java.util.function.Consumer<IZegoEventHandler> event) {
        MAIN.post(() -> {
            IZegoEventHandler handler = eventHandler;
            if (handler != null) event.accept(handler);
        });
    }

    /**
     * This setting and the other engine and stream settings below are only stored here. With no
     * media pipeline, none of them changes anything.
     */
    public void enableHardwareDecoder(boolean enable) {
        hardwareDecoder = enable;
    }

    public void enableHardwareEncoder(boolean enable) {
        hardwareEncoder = enable;
    }

    public void setDebugVerbose(boolean enable, ZegoLanguage language) {
        debugVerbose = enable;
        debugLanguage = language;
    }

    public void setAudioConfig(ZegoAudioConfig config) {
        audioConfig = config;
    }

    public void setVideoConfig(ZegoVideoConfig config, ZegoPublishChannel channel) {
        videoConfigs.put(channel, config);
    }

    public void setAppOrientation(ZegoOrientation orientation, ZegoPublishChannel channel) {
        orientations.put(channel, orientation);
    }

    public void mutePublishStreamVideo(boolean mute, ZegoPublishChannel channel) {
        videoMuted.put(channel, mute);
    }

    public void enableCustomVideoCapture(boolean enable, ZegoCustomVideoCaptureConfig config, ZegoPublishChannel channel) {
        if (enable) {
            customCapture.put(channel, config != null ? config : new ZegoCustomVideoCaptureConfig());
        } else {
            customCapture.remove(channel);
        }
    }

    public void setCustomVideoCaptureHandler(IZegoCustomVideoCaptureHandler handler) {
        captureHandler = handler;
    }

    /** The texture a SURFACE_TEXTURE custom capture draws into, or null for other capture kinds. */
    public SurfaceTexture getCustomVideoCaptureSurfaceTexture(ZegoPublishChannel channel) {
        ZegoCustomVideoCaptureConfig config = customCapture.get(channel);
        if (config == null || config.bufferType != ZegoVideoBufferType.SURFACE_TEXTURE) return null;
        SurfaceTexture texture = captureTextures.get(channel);
        if (texture == null) {
            // The texture is not connected to any encoder. Frames the app draws into it are not
            // sent anywhere.
            texture = new SurfaceTexture(0);
            captureTextures.put(channel, texture);
        }
        return texture;
    }

    /**
     * The room config, including any token, is ignored. Login always succeeds with error code 0,
     * and the CONNECTING and CONNECTED events are posted back to back.
     */
    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config) {
        if (this.roomID != null && !this.roomID.equals(roomID)) logoutRoom(this.roomID);
        this.roomID = roomID;
        this.user = user;
        emit(h -> h.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTING, 0, new JSONObject()));
        emit(h -> h.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTED, 0, new JSONObject()));
    }

    public void logoutRoom(String roomID) {
        if (roomID == null || !roomID.equals(this.roomID)) return;
        for (ZegoPublishChannel channel : ZegoPublishChannel.values()) stopPublishingStream(channel);
        playing.clear();
        roomExtraInfo.clear();
        this.roomID = null;
        emit(h -> h.onRoomStateUpdate(roomID, ZegoRoomState.DISCONNECTED, 0, new JSONObject()));
    }

    /**
     * This stub emits no publisher state events, whereas the SDK reports the publishing state
     * through the event handler. Custom capture starts only when publishing starts, never for a
     * preview, and a repeated call on the same channel does not start it twice.
     */
    public void startPublishingStream(String streamID, ZegoPublishChannel channel) {
        publishing.put(channel, streamID);
        if (customCapture.containsKey(channel) && captureHandler != null && !Boolean.TRUE.equals(capturing.get(channel))) {
            capturing.put(channel, true);
            captureHandler.onStart(channel);
        }
    }

    public void stopPublishingStream(ZegoPublishChannel channel) {
        publishing.remove(channel);
        stopCapture(channel);
    }

    /** The app never starts a preview here, so stopping it only ends a capture that nothing publishes. */
    public void stopPreview(ZegoPublishChannel channel) {
        if (!publishing.containsKey(channel)) stopCapture(channel);
    }

    private void stopCapture(ZegoPublishChannel channel) {
        if (Boolean.TRUE.equals(capturing.remove(channel)) && captureHandler != null) {
            captureHandler.onStop(channel);
        }
    }

    /** No one else publishes here, so the stream never arrives; the request is kept until stopped. */
    public void startPlayingStream(String streamID, ZegoCanvas canvas) {
        playing.put(streamID, canvas);
    }

    public void stopPlayingStream(String streamID) {
        playing.remove(streamID);
    }

    /**
     * The command reaches no one and toUserList is ignored. Only the result code comes back: 0 in
     * the room that is logged in, the not-logged-in error otherwise.
     */
    public void sendCustomCommand(String roomID, String command, ArrayList<ZegoUser> toUserList,
                                  IZegoIMSendCustomCommandCallback callback) {
        int error = roomID != null && roomID.equals(this.roomID) ? 0 : ERROR_NOT_LOGIN_ROOM;
        if (callback != null) MAIN.post(() -> callback.onIMSendCustomCommandResult(error));
    }

    /**
     * The value is only kept in the local map, which logout clears. No other user is told about
     * it, as the SDK would do through the room extra info event.
     */
    public void setRoomExtraInfo(String roomID, String key, String value, IZegoRoomSetRoomExtraInfoCallback callback) {
        int error = roomID != null && roomID.equals(this.roomID) ? 0 : ERROR_NOT_LOGIN_ROOM;
        if (error == 0) roomExtraInfo.put(key, value);
        if (callback != null) MAIN.post(() -> callback.onRoomSetRoomExtraInfoResult(error));
    }
}
