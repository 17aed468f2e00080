/*
 * Runs a one-to-one cooperation session between the local user and a teacher on top of
 * ZegoExpressEngine, with screen sharing, audio and custom signalling messages. enterCoop derives
 * the room and stream IDs, creates the shared engine, registers an event handler and a phone-call
 * listener, and then logs in. Engine events update isInRoom, currentStatus, the teacher recipient
 * list and roomExtraInfo, and are forwarded to a single CoopCallback. Screen capture needs a
 * MediaProjection: requestScreenPermission, then onActivityResult, then initMediaProjection, which
 * installs the custom capture handler; startScreenShare then publishes on the AUX channel. release
 * tears everything down, including the static engine.
 */
package im.zego.videocapture;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.TextureView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.yl.lib.privacy_proxy.PrivacyPermissionProxy;

import im.zego.videocapture.camera.VideoCaptureScreen;
import im.zego.videocapture.msgbean.BaseMsg;
import im.zego.videocapture.msgbean.ContentMsg;
import im.zego.videocapture.msgbean.CoopAppVisibilityMsg;
import im.zego.videocapture.msgbean.CoopConnectionStateMsg;
import im.zego.videocapture.msgbean.CoopPhoneStateMsg;
import im.zego.videocapture.msgbean.CoopTransferMsg;
import im.zego.videocapture.msgbean.CoopUpdateWorkMsg;
import im.zego.videocapture.msgbean.CoopUserPermissionMsg;
import im.zego.videocapture.msgbean.DeviveInfoMsg;
import im.zego.videocapture.msgbean.ExtraStreamInfo;
import im.zego.videocapture.msgbean.RoomExtraInfo;
import im.zego.videocapture.msgbean.SecondMsg;
import im.zego.videocapture.util.CoopGsonUtil;
import im.zego.videocapture.util.CoopMsgBuilder;
import im.zego.videocapture.util.CoopScreenUtils;
import im.zego.videocapture.widget.log.EnContext;
import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoIMSendCustomCommandCallback;
import im.zego.zegoexpress.callback.IZegoRoomSetRoomExtraInfoCallback;
import im.zego.zegoexpress.constants.ZegoAudioCodecID;
import im.zego.zegoexpress.constants.ZegoLanguage;
import im.zego.zegoexpress.constants.ZegoOrientation;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.constants.ZegoVideoBufferType;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomVideoCaptureConfig;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoRoomExtraInfo;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Per-session values live in instance fields, but the engine, the media projection and its stop
 * callback are static. Every instance therefore shares one engine: initSdk returns early when one
 * exists, and release destroys it for all of them.
 */
public class CoopManager {

    /**
     * View height in pixels. It is passed through to the size callbacks and converted to dp in
     * sendScreenMsg.
     */
    private int viewHeight;

    /**
     * The single listener, replaced by addCallback and cleared by release. Several event paths
     * return early when it is null, so events that arrive before addCallback or after release
     * produce no callback.
     */
    private CoopCallback coopCallback;

    /**
     * 观看老师端
     */
    public static final int STATUS_WATCH_TEACHER = 0;
    /**
     * 观看本地端
     */
    public static final int STATUS_WATCH_ME = 1;
    /**
     * currentStatus values. Inside this class currentStatus is only ever assigned STATUS_NEW: at
     * the start, in release, and when teacher audio arrives during STATUS_TRANSFERING_TO_ME.
     */
    public static final int STATUS_TRANSFERING_TO_ME = 2;
    public static final int STATUS_TRANSFERING_TO_TEACHER = 3;
    public static final int STATUS_NEW = -1;

    /**
     * Volatile, so a write made on one thread is seen by reads on other threads.
     */
    public volatile int currentStatus = STATUS_NEW;

    public static final String TAG = "CoopManager";
    /**
     * Static, and shared by every CoopManager. It is null before initSdk and after release, and
     * most methods return early on null.
     */
    public static ZegoExpressEngine engine;

    /**
     * Recipient list for every sendCustomCommand here. onRoomUserUpdate fills it only when
     * teacherID joins and empties it when the teacher leaves; release also clears it.
     */
    private ArrayList<ZegoUser> teacher = new ArrayList<>();

    /**
     * Decimal string of the teacherId passed to enterCoop. It is compared with the sender of
     * custom commands and with user IDs in user updates.
     */
    public String teacherID;

    /**
     * Built in enterCoop as teacherId_selfId_sessionId. For example, teacher 7, self 42 and
     * session 3 give "7_42_3".
     */
    private String roomID;
    private String userID;

    /**
     * Local stream IDs: with room "7_42_3" and self 42 they are "7_42_3_42_screen" and
     * "7_42_3_42_audio". release sets both to null, so publishing becomes a no-op until enterCoop
     * runs again.
     */
    private String screenStreamID;
    private String audioStreamId;

    /**
     * The teacher's stream IDs, for example "7_42_3_7_screen" and "7_42_3_7_audio". Stream updates
     * are matched against these by exact string equality.
     */
    private String remoteScreenStreamID;
    private String remoteAudioStreamID;

    /**
     * Screen size in pixels, read only when initSdk actually creates the engine. It is used for
     * the capture and encode resolution and for VideoCaptureScreen.
     */
    private int screenWitdh;
    private int screenHeight;
    private int viewWitdh;

    /**
     * The Application passed to enterCoop, used for the pixel-to-dp conversion in sendScreenMsg.
     */
    private Context context;
    private MediaProjectionManager projectionManager;
    /**
     * enterCoop replaces these, after first unregistering any previous pair; release unregisters
     * them and sets both to null.
     */
    private TelephonyManager tm;
    private PhoneStateListener phoneStateListener;

    /**
     * Becomes true on the first CONNECTED state that arrives with errorCode 0, and false in
     * exitFromBack and release. It gates most outgoing messages and switches onRoomStateUpdate
     * between its login-result mode and its reconnection mode.
     */
    public boolean isInRoom = false;
    /**
     * This class only ever resets this flag. The visibility messages in onBackForward and
     * onExitBackGround are sent only while it is true.
     */
    public boolean isStartCoop = false;
    /**
     * A non-null value is what onlyCheckScreenPermission treats as holding screen permission. It
     * is set in initMediaProjection and cleared by the projection's onStop or by release.
     */
    public static MediaProjection mMediaProjection;

    /**
     * Request codes matched in onActivityResult and onRequestPermissionsResult; any other code is
     * ignored there.
     */
    public static final int REQUEST_SCREEN_CODE = 1001;
    public static final int REQUEST_MIC_CODE = 1002;
    /**
     * Kept so that release can stop the foreground capture service started on Android Q and later.
     */
    private Intent foreIntent;
    /**
     * The last "room_info" value parsed in onRoomExtraInfoUpdate. The transfer and work messages
     * read it and return early while it is null.
     */
    private RoomExtraInfo roomExtraInfo;
    /**
     * Static, so at most one stop callback stays registered. addMediaProjectionCallBack
     * unregisters any earlier one before it adds a new one.
     */
    private static MediaProjection.Callback projectionCallBack;
    public int noticacationDrawableId;
    /**
     * Set to -1 until updateRoomExtraInfo is called, and reset to -1 in release.
     */
    public long selfCloudId = -1;
    private String userName;
    private boolean isDebug = false;

    /**
     * Does nothing once the engine exists, so the screen size and all settings come from the first
     * call only. The engine config is set on the class before createEngine, and the channel
     * settings follow creation.
     */
    private void initSdk(@NonNull Context context, boolean isDebug) {
        if (engine != null){
            return;
        }

        //配置房间重试参数
        ZegoEngineConfig zegoEngineConfig = new ZegoEngineConfig();
        zegoEngineConfig.advancedConfig.put("room_retry_time","100");
        zegoEngineConfig.advancedConfig.put("av_retry_time","100");
        ZegoExpressEngine.setEngineConfig(zegoEngineConfig);

        screenWitdh = CoopScreenUtils.getScreenWidth(context);
        screenHeight = CoopScreenUtils.getScreenHeight(context);
        engine = ZegoExpressEngine.createEngine(0L, "YOUR_APP_SIGN", isDebug, ZegoScenario.COMMUNICATION, (Application) context.getApplicationContext(), null);
        engine.enableHardwareDecoder(true);
        engine.enableHardwareEncoder(true);
        // MAIN carries the audio stream published by startAudioShare. Muting its video keeps that
        // stream audio only.
        engine.mutePublishStreamVideo(true, ZegoPublishChannel.MAIN);

        ZegoVideoConfig videoConfig = new ZegoVideoConfig();

        ZegoAudioConfig zegoAudioConfig = new ZegoAudioConfig();
        zegoAudioConfig.codecID = ZegoAudioCodecID.LOW3;
        engine.setAudioConfig(zegoAudioConfig);
        // AUX is the screen-sharing channel, so orientation and custom capture are set for AUX.
        engine.setAppOrientation(ZegoOrientation.ORIENTATION_90,ZegoPublishChannel.AUX);

        // Capture and encode use the full screen pixel size. The same config object is applied to
        // both channels.
        videoConfig.setCaptureResolution(screenWitdh,screenHeight);
        videoConfig.setEncodeResolution(screenWitdh,screenHeight);
        engine.setVideoConfig(videoConfig,ZegoPublishChannel.AUX);
        engine.setVideoConfig(videoConfig,ZegoPublishChannel.MAIN);
        engine.setDebugVerbose(true,ZegoLanguage.CHINESE);

        // AUX frames come from a custom capturer that uses SURFACE_TEXTURE buffers. The handler
        // supplying them is installed later, in enableCustomVideoCapture, once a projection
        // exists.
        ZegoCustomVideoCaptureConfig captureConfig = new ZegoCustomVideoCaptureConfig();
        captureConfig.bufferType = ZegoVideoBufferType.SURFACE_TEXTURE;
        engine.enableCustomVideoCapture(true,captureConfig, ZegoPublishChannel.AUX);

        engine.setEventHandler(new IZegoEventHandler() {
            @Override
            public void onIMRecvCustomCommand(String roomID, ZegoUser fromUser, String command) {
                // Only commands from teacherID are handled. For type "ide" the parsed message is
                // re-serialised to JSON and forwarded; for "native" the inner SecondMsg is
                // forwarded. Other types are ignored, and any parse or null failure is caught and
                // printed.
                try {
                    if (fromUser.userID.equals(teacherID)) {
                        BaseMsg baseMsg = CoopGsonUtil.getInstance().fromJson(command, BaseMsg.class);
                        ContentMsg contentMsg = baseMsg.getContent();
                        String type = contentMsg.getType();
                        switch (type) {
                            case "ide":
                                coopCallback.onRecieveCustomIdeMsg(CoopGsonUtil.getInstance().toJson(baseMsg));
                                break;
                            case "native":
                                //处理自有数据
                                SecondMsg secondMsg = contentMsg.getData();
                                coopCallback.onRecieveCustomNativeMsg(secondMsg);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPlayerQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {
                super.onPlayerQualityUpdate(streamID, quality);
                // Fires on every quality report for the teacher's audio, so teacherAudioOut or
                // teacherAudioIn is called over and over. A received audio frame rate of zero or
                // below counts as the audio being gone.
                if (streamID.equals(remoteAudioStreamID)){

                    if (coopCallback != null){
                        if (quality.audioRecvFPS<=0){
                            coopCallback.teacherAudioOut();
                        }else{
                            coopCallback.teacherAudioIn();
                        }

                    }
                }
            }

            @Override
            public void onRoomExtraInfoUpdate(String roomID, ArrayList<ZegoRoomExtraInfo> roomExtraInfoList) {
                // Only the first entry with key "room_info" is parsed; it replaces the cached
                // roomExtraInfo and is then forwarded. Other keys are ignored.
                if (roomExtraInfoList != null){
                    for (ZegoRoomExtraInfo zegoRoomExtraInfo : roomExtraInfoList) {
                        if ("room_info".equals(zegoRoomExtraInfo.key)){
                            //接收到信息
                            CoopManager.this.roomExtraInfo = CoopGsonUtil.getInstance().
                                    fromJson(zegoRoomExtraInfo.value,RoomExtraInfo.class);
                            if (coopCallback!=null){
                                coopCallback.updateRooExtraInfo(CoopManager.this.roomExtraInfo);
                            }

                            break;
                        }
                    }

                }
                super.onRoomExtraInfoUpdate(roomID, roomExtraInfoList);
            }

            @Override
            public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject jsonObject) {
                // Returns before touching isInRoom when no callback is set, so in that case a
                // successful login is not recorded. Before login, errorCode 0 with CONNECTED marks
                // the login, any nonzero code reports failure, and errorCode 0 with other states
                // is ignored.
                if (coopCallback == null){
                    return;
                }
                if (!isInRoom){
                    if (errorCode == 0){
                        if (state.value() ==  ZegoRoomState.CONNECTED.value()){
                            isInRoom = true;
                            coopCallback.loginRoomSuccess(roomID);
                        }
                    }else {
                        coopCallback.loginRoomFailed(roomID, errorCode);
                    }
                }else{
                    //如果是在房间内
                    if (errorCode != 0){
                        // Only the listed codes produce a callback while in the room. Any other
                        // nonzero code falls through silently.
                        switch (errorCode){
                            case 1002050:
                                //房间重复登录
                                coopCallback.otherDeviceIn();
                                break;
                            case 1002053:
                            case 1002052:
                            case 1002051:
                                //其他重试错误码，提示重连中
                                coopCallback.selfBreakRetrying();
                                break;
                        }
                    }else{
                        if (state.value() ==  ZegoRoomState.CONNECTED.value()){
                            //重连成功
                            coopCallback.selfBreakRetrySuccess();
                        }
                    }
                }

            }

            @Override
            public void onRoomStreamExtraInfoUpdate(String roomID, ArrayList<ZegoStream> streamList) {
                //屏幕流信息更新
                if (streamList.size()>=1){
                    ZegoStream zegoStream = streamList.get(0);
                    String streamID = zegoStream.streamID;
                    //只取第一条流的信息
                    if (coopCallback != null){
                        ExtraStreamInfo extraStreamInfo = new Gson().fromJson(zegoStream.extraInfo, ExtraStreamInfo.class);
                        if (extraStreamInfo != null){
                            coopCallback.changeSize
                                    (extraStreamInfo.getOffset_top(),
                                            extraStreamInfo.getWidth(),
                                            extraStreamInfo.getHeight(),
                                            viewWitdh,viewHeight);
                        }
                    }
                }

            }

            @Override
            public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList, JSONObject extendedData) {
                if(coopCallback == null){
                    return;
                }
                // Every ADD batch first resends the local view size, then checks each stream
                // against the teacher's two stream IDs.
                if (updateType == ZegoUpdateType.ADD){

                    sendScreenMsg();

                    for (int i = 0; i < streamList.size(); i++) {
                        String streamID = streamList.get(i).streamID;
                        ZegoStream zegoStream = streamList.get(i);

                        if (streamID.equals(remoteAudioStreamID)){
                            //处于传递给学生的临时状态，收到老师语音后回到原来的自己管理自己屏幕状态
                            if (currentStatus == STATUS_TRANSFERING_TO_ME){
                                currentStatus = STATUS_NEW;
                                if (coopCallback!=null){
                                    coopCallback.updateRooExtraInfo(roomExtraInfo);
                                }
                            }

                            //老师有语音了
                            if (coopCallback != null){
                                coopCallback.teacherAudioIn();
                            }

                            //开始播放老师的语音
                            startPlayingAudioStream();

                        }else if (streamID.equals(remoteScreenStreamID)){
                            if (coopCallback != null){
                                //老师有画面，该分两种情况，
                                //1、本地在沉浸式，立即转到老师视图
                                //2、本地在老师视图，该重新配置size

                                if (currentStatus == STATUS_WATCH_ME){
                                    coopCallback.changeToTeacher();
                                }else{
                                    Gson gson = new Gson();
                                    ExtraStreamInfo extraStreamInfo = gson.fromJson(zegoStream.extraInfo, ExtraStreamInfo.class);
                                    if (extraStreamInfo != null){
                                        coopCallback.onNewScreenStreamIn(streamID,extraStreamInfo.getOffset_top(),
                                                extraStreamInfo.getWidth(),extraStreamInfo.getHeight(),viewWitdh,viewHeight);
                                    }else{
                                        //没有流附加信息
                                        coopCallback.onNewScreenStreamIn(streamID,0,0,0,viewWitdh,viewHeight);
                                    }
                                }


                            }
                        }
                    }
                }else{
                    // On removal, teacher audio always reports teacherAudioOut. Losing the screen
                    // stream is reported only while currentStatus is STATUS_WATCH_TEACHER.
                    for (int i = 0; i < streamList.size(); i++) {
                        String streamID = streamList.get(i).streamID;
                        if (streamID.equals(remoteAudioStreamID)){
                            //老师断开语音咯
                            coopCallback.teacherAudioOut();

                        }else if (streamID.equals(remoteScreenStreamID)){
                            //老师断开画面咯
                            if (currentStatus == STATUS_WATCH_TEACHER){
                                coopCallback.teacherVideoOutWhenWatch();
                            }


                        }

                    }
                }
            }

            @Override
            public void onRoomUserUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoUser> userList) {
                // On an ADD whose batch contains the teacher ID the teacher list is set to that
                // teacher; other users joining leave it as it is.
                if (updateType == ZegoUpdateType.ADD){
                    //新用户进来了
                    if (coopCallback==null){
                        return;
                    }

                    if (userList!=null){
                        //老师来了
                        for (ZegoUser zegoUser : userList) {
                            if (teacherID.equals(zegoUser.userID)){
                                //这里提示主讲来了
                                teacher.clear();
                                teacher.add(zegoUser);
                                coopCallback.teacherIn();
                                break;
                            }
                        }

                    }
                }else{
                    //老师走了
                    if (coopCallback==null){
                        return;
                    }
                    // A departure is handled only while a teacher is recorded. Clearing the list
                    // leaves later messages with no recipient until the teacher joins again, and
                    // the departure is reported through teacherAudioOut.
                    if (userList!=null && teacher.size()>0){
                        for (ZegoUser zegoUser : userList) {
                            if (teacherID.equals(zegoUser.userID)){
                                //这里提示主讲走了
                                teacher.clear();
                                coopCallback.teacherAudioOut();
                                break;
                            }
                        }

                    }
                }
            }
        });

    }


    /**
     * isUserStatusNotify turns on the user join and leave events, which onRoomUserUpdate needs to
     * fill the teacher list. The login result arrives through onRoomStateUpdate.
     */
    private void loginRoom() {
        if (engine == null){
            return;
        }
        ZegoUser zegoUser = new ZegoUser(userID,userName);
        ZegoRoomConfig config = new ZegoRoomConfig();
        config.isUserStatusNotify = true;
        engine.loginRoom(roomID, zegoUser, config);

    }

    /**
     * Unmutes AUX video first, because mutePublishScreenStream and onExitBackGround may have muted
     * it. Nothing happens while screenStreamID is null.
     */
    private void startPublishScreenStream() {
        if (engine == null){
            return;
        }
        if (screenStreamID!=null){
            engine.mutePublishStreamVideo(false,ZegoPublishChannel.AUX);
            engine.startPublishingStream(screenStreamID,ZegoPublishChannel.AUX);
        }
    }

    /**
     * 回调
     */
    public interface CoopCallback{
        void onRecieveCustomNativeMsg(SecondMsg secondMsg);
        void onRecieveCustomIdeMsg(String ideMsg);

        /**
         * 老师到了
         */
        void teacherIn();

        /**
         * 老师走了
         */
        void teacherAudioOut();
        /**
         * Called only when the teacher's screen stream is removed while currentStatus is
         * STATUS_WATCH_TEACHER.
         */
        void teacherVideoOutWhenWatch();

        /**
         * 老师随机切屏
         */
        void changeToTeacher();
        void teacherAudioIn();

        void loginRoomSuccess(String roomID);
        void loginRoomFailed(String roomID,int errorCode);

        /**
         * 本机掉线，重连中
         */
        void selfBreakRetrying();

        /**
         * 本机重连成功，恢复初始状态
         */
        void selfBreakRetrySuccess();

        /**
         * 房间重复登录
         */
        void otherDeviceIn();

        /**
         * topOffset, streamWidth and streamHeight are all 0 when the stream carries no extra info.
         */
        void onNewScreenStreamIn(String streamID,int topOffset,int streamWidth,int streamHeight,int viewWitdh,int viewHeight);
        void changeSize(int topOffset,int streamWidth,int streamHeight,int viewWidth,int viewHeight);

        /**
         * 权限管理
         */
        void getMicPermissionSuccess();
        /**
         * Receives true when shouldShowRequestPermissionRationale returns false.
         */
        void getMicPermissionDeny(Boolean isNeverTips);
        void getScreenPermissionSuccess();
        void getScreenPermissionDeny();

        void onBackForward();
        void onExitBackGround();

        /**
         * Also called with the cached value, which may be null, when teacher audio arrives during
         * STATUS_TRANSFERING_TO_ME.
         */
        void updateRooExtraInfo(RoomExtraInfo roomExtraInfo);

        /**
         * 屏幕捕捉
         */
        void onScreenShareStop();
    }

    public void addCallback(CoopCallback coopCallback){
        this.coopCallback = coopCallback;
    }

    /**
     * Does nothing while no projection exists, so it must follow initMediaProjection. onStop stops
     * AUX preview and publishing and reports onScreenShareStop. Its null check makes a second stop
     * a no-op.
     */
    public void addMediaProjectionCallBack(){
        if (mMediaProjection != null){
            if (projectionCallBack!=null){
                mMediaProjection.unregisterCallback(projectionCallBack);
                projectionCallBack = null;
            }
            projectionCallBack = new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    if (mMediaProjection == null){
                        return;
                    }
                    mMediaProjection = null;
                    //停止推流
                    if (engine!=null){
                        engine.stopPreview(ZegoPublishChannel.AUX);
                        engine.stopPublishingStream(ZegoPublishChannel.AUX);
                    }
                    //通知屏幕共享停止
                    if (coopCallback!=null){
                        coopCallback.onScreenShareStop();
                    }
                }
            };
            // With a null handler, the callback runs on the calling thread's Looper.
            mMediaProjection.registerCallback(projectionCallBack,null);
        }
    }

    /**
     * 向老师发送连接状态
     * @param state 连接状态
     */
    public void changeConnectState(String state){
        // Dropped unless the engine exists and isInRoom is true. The state is sent as a
        // native-type message, and its send result is ignored.
        if (engine==null || teacher==null || !isInRoom){
            return;
        }
        String string = CoopMsgBuilder.createCustomNativeMsg(userID, roomID, "connection_state_updated",new CoopConnectionStateMsg(state));
        engine.sendCustomCommand(roomID, string, teacher, new IZegoIMSendCustomCommandCallback() {
            @Override
            public void onIMSendCustomCommandResult(int i) {
            }
        });
    }


    /**
     * 获取音量 0-1
     */
    public float checkAudioVoice() {
        // Returns current volume divided by maximum volume for the voice-call stream; for example,
        // 5 of 7 gives about 0.714. It uses EnContext rather than the stored context.
        Context context = EnContext.get();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int vocieCurrent = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        return (float) vocieCurrent/(float)max;
    }

    public void enableCustomVideoCapture() {
        if (engine == null){
            return;
        }
        // Captures from whatever mMediaProjection holds at this moment, at the screen size read in
        // initSdk. initMediaProjection calls this right after it sets the projection.
        VideoCaptureScreen videoCaptureScreen = new VideoCaptureScreen(mMediaProjection, screenWitdh, screenHeight, engine);
        engine.setCustomVideoCaptureHandler(videoCaptureScreen);
    }


    /**
     * 入口函数
     * @param selfId 自己的id
     * @param teacherId 老师的id
     * @param sessionId 房间id
     * @param viewWidth 显示宽度
     * @param viewHeight 显示高度
     */
    public void enterCoop(@NonNull Application context,
                           boolean isDebug,
                          long selfId,
                          String userName,
                          long teacherId,
                           long sessionId,
                           int viewWidth,
                           int viewHeight,
                           int noticacationDrawableId
    ) {
        // The order matters: the IDs are derived and the engine and its handler set up before
        // loginRoom, so room events that follow can match teacherID and the stream IDs.
        userID = ""+selfId;
        this.viewWitdh = viewWidth;
        this.isDebug = isDebug;
        this.noticacationDrawableId = noticacationDrawableId;
        this.viewHeight = viewHeight;
        this.userName = userName;
        // These callbacks send service and lifecycle events back into this instance. A projection
        // result delivered through onMediaProjectionAvailable ends up in initMediaProjection.
        CaptureScreenManager.getInstance().init(noticacationDrawableId, new CaptureCallBack() {
            @Override
            public void onBackForward() {
                CoopManager.this.onBackForward();
            }
            @Override
            public void onExitBackGround() {
                CoopManager.this.onExitBackGround();
            }

            @Override
            public void onMediaProjectionAvailable(int code, Intent data) {
                CoopManager.this.onMediaProjectionApiAvailable(code, data);
            }
        });
        this.teacherID = ""+teacherId;
        roomID = teacherId+"_"+selfId+"_"+sessionId;
        screenStreamID = roomID+"_"+selfId+"_screen";
        audioStreamId = roomID+"_"+selfId+"_audio";
        remoteScreenStreamID = roomID+"_"+teacherId+"_screen";
        remoteAudioStreamID = roomID+"_"+teacherId+"_audio";
        this.context = context;
        initSdk(context, isDebug);
        // Unregisters the listener from an earlier enterCoop, so repeated entries do not leave two
        // call-state listeners active.
        if (tm != null && phoneStateListener != null){
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing is ignored. Off-hook sends "CONNECTED" and idle sends "DISCONNECTED";
                // both are dropped unless isInRoom is true.
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        sendPhoneState("CONNECTED");
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        sendPhoneState("DISCONNECTED");
                        break;
                }
            }
        };
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        loginRoom();
    }

    public void exitFromBack() {
        if (engine == null){
            return;
        }

        // Must run before isInRoom is cleared, because changeConnectState sends nothing when it is
        // false. Unlike release, this keeps the engine and the projection.
        changeConnectState("UNCONNECTED");

        if (screenStreamID != null){
            engine.stopPublishingStream(ZegoPublishChannel.AUX);
        }
        if (roomID!=null){
            engine.logoutRoom(roomID);
        }
        isInRoom = false;
    }

    public RoomExtraInfo getRoomExtraInfo() {
        return roomExtraInfo;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initMediaProjection(int code, Intent data) {
        if (projectionManager == null) {
            projectionManager = (MediaProjectionManager) EnContext.get().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        mMediaProjection = projectionManager.getMediaProjection(code, data);
        enableCustomVideoCapture();
        if (coopCallback != null){
            coopCallback.getScreenPermissionSuccess();
        }
    }

    /**
     * Only mutes AUX video, so publishing continues and unmuting later resumes the picture without
     * restarting the stream.
     */
    public void mutePublishScreenStream() {
        if (engine == null){
            return;
        }
        //静音屏幕推流画面
        engine.mutePublishStreamVideo(true,ZegoPublishChannel.AUX);
    }

    /**
     * On Android Q and later, the consent result is passed as extras to CaptureScreenService,
     * started in the foreground, instead of building the projection here. Earlier versions build
     * it directly. Any result other than RESULT_OK reports a denial.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SCREEN_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    //启动服务
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                        foreIntent = new Intent(activity, CaptureScreenService.class);
                        foreIntent.putExtra("code", resultCode);
                        foreIntent.putExtra("data", data);
                        activity.startForegroundService(foreIntent);
                    }else{
                        onMediaProjectionApiAvailable(resultCode, data);
                    }
                } else {
                    if (coopCallback!=null){
                        coopCallback.getScreenPermissionDeny();
                    }
                }
                break;
        }
    }

    /**
     * The callback is always notified first, before any check. The visibility message needs
     * isInRoom and isStartCoop, and AUX video is unmuted only in STATUS_WATCH_ME.
     */
    public void onBackForward() {
        if (coopCallback != null){
            coopCallback.onBackForward();
        }
        if (engine == null || teacher==null || !isInRoom || !isStartCoop){
            return;
        }

        String msg = CoopMsgBuilder.createCustomIdeMsg(userID, roomID, "app_visibility_updated",new CoopAppVisibilityMsg(true));
        engine.sendCustomCommand(roomID, msg, teacher, new IZegoIMSendCustomCommandCallback() {
            @Override
            public void onIMSendCustomCommandResult(int i) {

            }
        });

        if (screenStreamID !=null){
            if (currentStatus == STATUS_WATCH_ME){
                //当前处于自己屏幕模式，开启推流画面推流
                engine.mutePublishStreamVideo(false,ZegoPublishChannel.AUX);
            }
        }

    }

    /**
     * Mirrors onBackForward: the callback first, then a hidden-visibility message, and then AUX
     * video is muted whatever currentStatus is.
     */
    public void onExitBackGround() {
        if (coopCallback!=null){
            coopCallback.onExitBackGround();
        }

        if (engine == null || teacher==null || !isInRoom || !isStartCoop){
            return;
        }
        String msg = CoopMsgBuilder.createCustomIdeMsg(userID, roomID, "app_visibility_updated",new CoopAppVisibilityMsg(false));
        engine.sendCustomCommand(roomID, msg, teacher, new IZegoIMSendCustomCommandCallback() {
            @Override
            public void onIMSendCustomCommandResult(int i) {

            }
        });

        //静音屏幕流
        mutePublishScreenStream();
    }

    //业务层调用
    public void onMediaProjectionApiAvailable(int code, Intent data) {
        initMediaProjection(code, data);
    }

    /**
     * An empty result array counts as a denial. isNeverTips is the negation of the rationale flag;
     * for example, a denial while a rationale should still be shown reports
     * getMicPermissionDeny(false).
     */
    public void onRequestPermissionsResult(Activity activity,int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case REQUEST_MIC_CODE:
                if (grantResults.length>0){
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED){

                        //麦克风权限申请成功
                        if (coopCallback!=null){
                            coopCallback.getMicPermissionSuccess();
                        }
                    }else{
                        if (coopCallback!=null){
                            boolean dontAskTips = ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                    Manifest.permission.RECORD_AUDIO);
                            coopCallback.getMicPermissionDeny(!dontAskTips);
                        }

                    }
                }else{
                    if (coopCallback!=null){
                        boolean dontAskTips = ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                Manifest.permission.RECORD_AUDIO);
                        coopCallback.getMicPermissionDeny(!dontAskTips);
                    }
                }
                break;
        }
    }

    /**
     * 本地权限更新
     * @param screenPermission
     * @param micPermission
     */
    public void onUserPermissionUpdate(boolean screenPermission, boolean micPermission) {
        // Reports both permission flags to the teacher as a "user_permissions_updated" message,
        // only while in the room.
        if (engine == null || teacher==null || !isInRoom){
            return;
        }
        String msg = CoopMsgBuilder.createCustomIdeMsg(userID, roomID, "user_permissions_updated",
                new CoopUserPermissionMsg(screenPermission,micPermission));
        engine.sendCustomCommand(roomID, msg, teacher, new IZegoIMSendCustomCommandCallback() {
            @Override
            public void onIMSendCustomCommandResult(int i) {

            }
        });
    }

    public boolean onlyCheckMicPermission(Activity activity) {
        return false;
    }

    /**
     * Checks only whether a projection object exists. Once onStop or release clears it, this
     * returns false again.
     */
    public boolean onlyCheckScreenPermission() {
        return mMediaProjection != null;
    }

    /**
     * DISCONNECTED is sent while isInRoom is still true, and the event handler is removed before
     * the engine is destroyed. The projection callback is unregistered before stop(), so its
     * onStop does not run here. teacherID and the remote stream IDs are kept.
     */
    public void release() {
        roomExtraInfo = null;
        selfCloudId = -1;
        isStartCoop = false;
        if (engine!=null){
            changeConnectState("DISCONNECTED");
            engine.logoutRoom(roomID);
            engine.setEventHandler(null);
        }
        currentStatus = STATUS_NEW;
        isInRoom = false;
        if (mMediaProjection != null){
            if (projectionCallBack!=null){
                mMediaProjection.unregisterCallback(projectionCallBack);
                projectionCallBack = null;
            }
            mMediaProjection.stop();
            mMediaProjection = null;
        }
        if (projectionCallBack!=null){
            projectionCallBack = null;
        }

        if (foreIntent!=null){
            EnContext.get().stopService(foreIntent);
        }
        coopCallback = null;
        projectionManager = null;
        if (tm != null && phoneStateListener != null){
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneStateListener = null;
        tm = null;
        teacher.clear();
        ZegoExpressEngine.destroyEngine(null);
        engine = null;
        teacher.clear();
        roomID = null;
        screenStreamID = null;
        audioStreamId = null;
        coopCallback = null;
    }

    /**
     * Asks only on API 23 and later; below that nothing is requested and no callback follows.
     * REQUEST_MIC_CODE results are handled in onRequestPermissionsResult.
     */
    public void requestMicPermission(Activity activity) {
        String[] permission = {Manifest.permission.RECORD_AUDIO};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            PrivacyPermissionProxy.Proxy.requestPermissions(activity,permission,REQUEST_MIC_CODE);
        }
    }

    public void requestScreenPermission(Activity activity) {
        // Skips the dialog while a projection is held. Otherwise it launches the system consent
        // intent, whose result comes back to onActivityResult as REQUEST_SCREEN_CODE.
        if (mMediaProjection!= null){
            return;
        }
        if (projectionManager == null){
            projectionManager = (MediaProjectionManager) EnContext.get().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_SCREEN_CODE);

    }

    /**
     * Sends the caller's string unchanged to the teacher list, or drops it silently when not in
     * the room. The callback may be null, as sendPhoneState passes.
     */
    public void sendCustomNativeCommand(String customCommand, IZegoIMSendCustomCommandCallback callback){

        if (engine == null || teacher == null || !isInRoom){
            return;
        }
        engine.sendCustomCommand(roomID, customCommand, teacher, callback);

    }

    /**
     * Chooses which work id to announce: user_work_id when workId's decimal string equals the
     * host, admin_work_id otherwise. For example, workId 42 with host "42" sends user_work_id.
     * Nothing is sent without roomExtraInfo, and isInRoom is not checked.
     */
    public void sendExitUpdateWorkMsg(long workId) {
        if (engine == null){
            return;
        }
        CoopUpdateWorkMsg updateWorkMsg = null;
        if (roomExtraInfo != null){
            if ((""+workId).equals(roomExtraInfo.getHost())){
                updateWorkMsg = new CoopUpdateWorkMsg(roomExtraInfo.getUser_work_id());
            }else{
                updateWorkMsg = new CoopUpdateWorkMsg(roomExtraInfo.getAdmin_work_id());
            }
        }
        if (updateWorkMsg == null){
            return;
        }
        String s = CoopMsgBuilder.createCustomNativeMsg(userID, roomID, "work_updated", updateWorkMsg);
        engine.sendCustomCommand(roomID, s, teacher, new IZegoIMSendCustomCommandCallback() {
            @Override
            public void onIMSendCustomCommandResult(int i) {

            }
        });
    }

    public void sendPhoneState(String state){
        CoopPhoneStateMsg coopPhoneStateMsg = new CoopPhoneStateMsg(state);
        // Built as an ide-type message but sent through sendCustomNativeCommand, which adds only
        // the in-room check.
        String msg = CoopMsgBuilder.createCustomIdeMsg(userID, roomID, "user_answering_phone", coopPhoneStateMsg);
        sendCustomNativeCommand(msg,null);
    }

    public void sendScreenMsg() {
        if (engine == null){
            return;
        }

        // Sends the view size in both dp and pixels, with a trailing 0. It runs on every stream
        // ADD batch and does not check isInRoom.
        String msg = CoopMsgBuilder.createCustomIdeMsg(userID, roomID, "device_info_updated",
                new DeviveInfoMsg(
                        CoopScreenUtils.px2dip(context,viewWitdh),
                        CoopScreenUtils.px2dip(context,viewHeight),
                        viewWitdh,
                        viewHeight,
                        0
                )
        );
        engine.sendCustomCommand(roomID, msg, teacher, new IZegoIMSendCustomCommandCallback() {
            @Override
            public void onIMSendCustomCommandResult(int i) {

            }
        });
    }

    public void sendTransferToMeFailed() {
        if (engine == null || teacher==null || !isInRoom || roomExtraInfo == null){
            return;
        }
        // Reports a failed hand-over carrying user_work_id and the host.
        // sendTransferToTeacherFailed differs only in carrying admin_work_id.
        String msg = CoopMsgBuilder.createCustomIdeMsg(userID, roomID, "operator_transferring",
                new CoopTransferMsg("FAILED",roomExtraInfo.getUser_work_id(),roomExtraInfo.getHost()));
        engine.sendCustomCommand(roomID, msg, teacher, new IZegoIMSendCustomCommandCallback() {
            @Override
            public void onIMSendCustomCommandResult(int i) {

            }
        });
    }

    public void sendTransferToTeacherFailed() {
        if (engine == null || teacher==null || !isInRoom || roomExtraInfo == null){
            return;
        }
        String msg = CoopMsgBuilder.createCustomIdeMsg(userID, roomID, "operator_transferring",
                new CoopTransferMsg("FAILED",roomExtraInfo.getAdmin_work_id(),roomExtraInfo.getHost()));
        engine.sendCustomCommand(roomID, msg, teacher, new IZegoIMSendCustomCommandCallback() {
            @Override
            public void onIMSendCustomCommandResult(int i) {

            }
        });

    }

    public void startAudioShare() {
        if (engine == null){
            return;
        }
        // Publishes the local audio stream on MAIN, whose video initSdk muted.
        engine.startPublishingStream(audioStreamId,ZegoPublishChannel.MAIN);

    }

    public void startPlayingAudioStream() {
        if (engine == null){
            return;
        }
        // A null canvas plays the stream without rendering video. This is called automatically
        // when the teacher's audio stream is added.
        engine.startPlayingStream(remoteAudioStreamID,null);
    }

    public void startPlayingScreenStream(TextureView remoteView) {
        if (engine == null){
            return;
        }
        // remoteScreenStreamID stays empty until enterCoop sets it; release does not clear it.
        if (TextUtils.isEmpty(remoteScreenStreamID)){
            Toast.makeText(EnContext.get(),"还没有收到音视频推流",Toast.LENGTH_LONG).show();
            return;
        }
        engine.startPlayingStream(remoteScreenStreamID,new ZegoCanvas(remoteView));
    }

    public void startScreenShare(Activity activity) {
        // Recreates the engine if release destroyed it. With a projection it publishes at once;
        // otherwise it only asks for consent, and a later call does the publishing.
        if (engine == null){
            initSdk(activity,isDebug);
        }
        if (onlyCheckScreenPermission()){
            startPublishScreenStream();
        }else{
            requestScreenPermission(activity);
        }
    }

    /**
     * 通知老师开始转交操作
     */
    public void startTransToTeacher() {
        // Announces the start of a hand-over with user_work_id and teacherID as the target, while
        // the failure messages carry the host instead.
        if (engine == null || teacher==null || !isInRoom || roomExtraInfo == null){
            return;
        }
        String msg = CoopMsgBuilder.createCustomIdeMsg(userID, roomID, "operator_transferring",
                new CoopTransferMsg("STARTED",roomExtraInfo.getUser_work_id(),teacherID));
        engine.sendCustomCommand(roomID, msg, teacher, new IZegoIMSendCustomCommandCallback() {
            @Override
            public void onIMSendCustomCommandResult(int i) {

            }
        });
    }

    public void stopPlayingScreenStream() {
        if (engine == null){
            return;
        }
        engine.stopPlayingStream(remoteScreenStreamID);
    }

    public void stopPublishScreenStream() {
        if (engine == null){
            return;
        }
        // Stops AUX publishing outright, unlike mutePublishScreenStream, so
        // startPublishScreenStream is needed to resume.
        engine.stopPublishingStream(ZegoPublishChannel.AUX);
    }

    public void updateRoomExtraInfo(long userWorkID) {
        // selfCloudId is recorded even when the update is then skipped. For example, with cached
        // user_work_id 5, a call with 9 stores 9 and uploads the whole JSON under "room_info"; a
        // second call with 9 returns early.
        this.selfCloudId = userWorkID;
        if (engine == null){
            return;
        }
        if (roomExtraInfo == null){
            return;
        }
        if (userWorkID == roomExtraInfo.getUser_work_id()){
            return;
        }
        roomExtraInfo.setUser_work_id(userWorkID);
        engine.setRoomExtraInfo(roomID, "room_info", CoopGsonUtil.getInstance().
                toJson(roomExtraInfo), new IZegoRoomSetRoomExtraInfoCallback() {
            @Override
            public void onRoomSetRoomExtraInfoResult(int i) {

            }
        });
    }

}
