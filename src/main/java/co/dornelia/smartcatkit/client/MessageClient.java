/*
 * A singleton client that exchanges command frames with a BLE device. Outgoing frames wait in
 * sendQueue. SendTask cuts each frame into chunks of at most 20 bytes in writeQueue, and WriteTask
 * writes one chunk per run and then restarts SendTask, so chunks go out one at a time,
 * sendInterval milliseconds apart. Frames that need a reply sit in pendingQueue, at most
 * maxPending of them, until a reply with the same id arrives or their TimeoutTask fires. Incoming
 * bytes collect in receiveBuffer and are cut into frames that start with 0xAA 0xAA, and
 * processReplies hands each frame to the waiting sender and to every registered callback. init
 * must run before scanning or connecting, because bleClient stays null until then.
 */
package co.dornelia.smartcatkit.client;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import co.dornelia.smartcatkit.model.MessageCallback;
import co.dornelia.smartcatkit.model.CommandFrame;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MessageClient {

    /**
     * Shared instance returned by getInstance; the constructor is public, so other instances can
     * still be made directly.
     */
    private static MessageClient instance;
    private ble.core.gatt.client.BleClient bleClient;
    /**
     * Received bytes not yet taken as a whole frame; a trailing partial frame stays here until
     * later notifications complete it.
     */
    private volatile byte[] receiveBuffer;
    private String deviceAddress;

    private volatile Queue<CommandFrame> sendQueue = new LinkedBlockingQueue<>();//发送等待队列
    private volatile Queue<CommandFrame> pendingQueue = new LinkedBlockingQueue<>();//发送等待回复队列
    private Queue<CommandFrame> replyQueue = new LinkedBlockingQueue<>();//收到回复消息等待处理的队列
    /**
     * Once pendingQueue holds this many frames, SendTask takes nothing more from sendQueue until a
     * reply or a timeout frees a slot.
     */
    private int maxPending = 5;//最大的发送等待数量
    /**
     * Delay in milliseconds before each chunk after the first of a frame.
     */
    private int sendInterval = 20;
    private ExecutorService sendExecutor;
    private ScheduledExecutorService sendScheduler;

    private ScheduledExecutorService timeoutScheduler;
    private ScheduledExecutorService heartbeatScheduler;

    private SendTask sendTask;
    private WriteTask writeTask;

    /**
     * Set when SendTask schedules a write and cleared by WriteTask; while it is set, callers skip
     * starting SendTask, so only one write chain runs at a time.
     */
    private volatile boolean sending = false;
    private HeartbeatTask heartbeatTask;

    private boolean heartbeatEnabled = true;
    private boolean connected = false;
    /**
     * In CONNECT_AUTO a scan connects to the remembered deviceAddress and a drop starts a new
     * scan; in CONNECT_NORMAL found devices go to the device listeners.
     */
    private ConnectType connectType = ConnectType.CONNECT_NORMAL;


    private List<DeviceListener> deviceListeners;
    private List<ConnectionListener> connectionListeners;
    private List<MessageCallback> messageCallbacks;

    private ble.core.gatt.client.BleCallback bleCallback = new ble.core.gatt.client.BleCallback() {
        @Override
        public synchronized void onDataReceived(byte[] data) {
            // The first chunk becomes the buffer as is; each later chunk is appended by copying
            // both arrays into a new one.
            if(receiveBuffer==null){
                receiveBuffer = data;
            }else{
                byte[] buffer = new byte[data.length+receiveBuffer.length];
                System.arraycopy(receiveBuffer,0,buffer,0,receiveBuffer.length);
                System.arraycopy(data,0,buffer,receiveBuffer.length,data.length);
                receiveBuffer = buffer;
            }

            // Scanning stops two bytes before the end, so offset + 2, the length byte, is always
            // in range. Example: a header at offset 2 with length byte 5 gives len 9, so the
            // buffer needs at least 11 bytes before that frame is parsed.
            int offset = 0;

            // Frames start with 0xAA 0xAA, followed by a payload length byte; the whole frame is payload length + 4 bytes
            while(offset<(receiveBuffer.length-2)){
                if(receiveBuffer[offset] == (byte)170&&receiveBuffer[offset + 1]==(byte)170){
                    int len = 4 + (receiveBuffer[offset + 2]&0xff);

                    // The frame is not complete yet, so the buffer is kept whole for the next
                    // notification.
                    if (len > receiveBuffer.length-offset){
                        break;
                    }
                    // A frame that parse rejects still has its bytes removed below.
                    CommandFrame frame = CommandFrame.parse(offset, receiveBuffer);
                    if(frame!=null){
                        replyQueue.add(frame);
                    }
                    // Everything up to the end of the frame is cut away, including any bytes
                    // skipped before the header, and the scan starts again from offset 0.
                    int leftLength = receiveBuffer.length - len-offset;
                    byte[] tempBuffer = new byte[leftLength];
                    System.arraycopy(receiveBuffer,offset+len,tempBuffer,0,leftLength);
                    receiveBuffer = tempBuffer;
                    offset = 0;
                }else{
                    offset++;
                }
            }

            // Runs on every notification, so replies are handled and sending restarts even if no
            // new frame was found.
            processReplies();
        }

        @Override
        public void onDeviceFound(BluetoothDevice device) {
            switch (connectType){

                case CONNECT_AUTO:
                    // In auto mode only the remembered address is connected to, and scanning stops
                    // once it is seen.
                    if(deviceAddress.equals(device.getAddress())){
                        connectByAddress(deviceAddress);
                        bleClient.stopScan();
                    }
                    break;

                case CONNECT_NORMAL:
                    for (DeviceListener listener : deviceListeners){
                        listener.onDeviceFound(device);
                    }
                    break;
                default:
            }

        }

        @Override
        public void onScanTimeout() {
            if(!connected){
                dispatchEvent(DeviceEvent.DEVICE_FIND_TIMEOUT);
            }
        }

        @Override
        public void onConnectionChanged(boolean connectionState) {
            // After a drop in auto mode the client is reset and closed and a 30-second scan
            // starts. After a connect the reset stops any scan still running. Connection listeners
            // are told in both cases.
            connected = connectionState;
            if(!connectionState) {
                if(connectType == ConnectType.CONNECT_AUTO){
                    resetConnection();
                    bleClient.close();
                    startScan(30);
                }
            }else{
                resetConnection();
            }

            if (connectionListeners.size()>0){
                dispatchEvent(connectionState?DeviceEvent.DEVICE_CONNECT_TRUE:DeviceEvent.DEVICE_CONNECT_FALSE);
            }
        }

    };

    private enum DeviceEvent{
        DEVICE_FIND_TIMEOUT,
        DEVICE_CONNECT_TRUE,
        DEVICE_CONNECT_FALSE
    }

    /**
     * Synchronized so that two threads making the first call at the same time still get one
     * instance.
     */
    public static synchronized MessageClient getInstance(){
        if(instance==null){
            instance = new MessageClient();
        }

        return instance;
    }

    private void dispatchEvent(DeviceEvent type){
        switch (type){
            case DEVICE_CONNECT_FALSE:
                for (ConnectionListener connectionListener : connectionListeners){
                    connectionListener.onDisconnected();
                }
                break;
            case DEVICE_CONNECT_TRUE:
                for (ConnectionListener connectionListener : connectionListeners){
                    connectionListener.onConnected();
                }
                break;
            case DEVICE_FIND_TIMEOUT:
                for (DeviceListener deviceListener : deviceListeners){
                    deviceListener.onScanTimeout();
                }
                break;
                default:
        }
    }

    public MessageClient() {
        this.sendExecutor = Executors.newSingleThreadExecutor();
        this.sendScheduler = Executors.newSingleThreadScheduledExecutor();
        // One thread for each frame that can be pending, plus one, so timeouts do not wait on each
        // other.
        this.timeoutScheduler = Executors.newScheduledThreadPool(maxPending + 1);
        this.heartbeatScheduler = Executors.newSingleThreadScheduledExecutor();

        this.heartbeatTask = new HeartbeatTask();
        this.sendTask = new SendTask();
        this.writeTask = new WriteTask();

        deviceListeners = new ArrayList<>();
        connectionListeners = new ArrayList<>();
        messageCallbacks = new ArrayList<>();

        // The heartbeat first runs after one second and then reschedules itself on each run.
        heartbeatScheduler.schedule(heartbeatTask, 1, TimeUnit.SECONDS);
    }

    //处理回复
    private synchronized void processReplies(){
        while( replyQueue.size()>0){
            CommandFrame replyMsg = replyQueue.element();
            synchronized (pendingQueue){
                for(CommandFrame msg: pendingQueue){
                    if(msg.getId() == replyMsg.getId()){
                        if(msg.getCallback()!=null){
                            msg.getCallback().onMessage(MessageCallback.MsgState.MSG_REPLY,replyMsg);
                        }
                        pendingQueue.remove(msg);
                        break;
                    }
                }
            }
            if(messageCallbacks.size()>0){
                for (MessageCallback callback : messageCallbacks){
                    callback.onMessage(MessageCallback.MsgState.MSG_REPLY,replyMsg);
                }
            }
            replyQueue.poll();
        }
        if(!sending){
            sendExecutor.execute(sendTask);
        }
    }


    /**
     * While disconnected the frame is refused: its own callback gets MSG_REFUSE with null, and the
     * shared callbacks get the frame. A null frame while connected only restarts sending.
     */
    public synchronized void sendMessage(CommandFrame msg){
        if(!connected && msg !=null){
            if(msg.getCallback()!=null){
                msg.getCallback().onMessage(MessageCallback.MsgState.MSG_REFUSE,null);
            }
            if(messageCallbacks.size()>0){
                for(MessageCallback callback: messageCallbacks){
                    callback.onMessage(MessageCallback.MsgState.MSG_REFUSE,msg);
                }
            }

            return;
        }

        if (msg != null){
            sendQueue.add(msg);
        }

        if(!sending){
            sendExecutor.execute(sendTask);
        }
    }

    public void setConnectType(ConnectType type){
        connectType = type;
    }

    public void startScan(int timeout){
        bleClient.startScan(timeout);
    }

    /**
     * Stops any scan and resets the BLE client; both connection callbacks use this before they go
     * on.
     */
    public void resetConnection(){
        bleClient.stopScan();
        bleClient.reset();
    }

    public void addConnectionListener(ConnectionListener listener){
        if(listener!=null){
            connectionListeners.add(listener);
        }
    }

    public void addMessageCallback(MessageCallback callback){
        if(callback!=null){
            messageCallbacks.add(callback);
        }
    }

    public void addDeviceListener(DeviceListener deviceListener){
        if(deviceListener!=null){
            deviceListeners.add(deviceListener);
        }
    }

    public boolean connectDevice(BluetoothDevice rd){
        Log.i("MessageClient","connect by device:"+rd.getAddress());
        // The address is kept so that auto mode can match it on a later scan.
        deviceAddress = rd.getAddress();
        return bleClient.connect(rd);
    }

    public boolean connectByAddress(String address){
        Log.i("MessageClient","connect by Address:"+address);
        deviceAddress = address;
        return bleClient.connect(address);
    }

    public void init(Context context){
        if(bleClient==null){
            // Writes and notifications use the same characteristic under one service, and the
            // builder runs only once, so later calls to init keep the first context.
            bleClient = new ble.core.gatt.client.BleClient.Builder(context).setServiceUuid("0000ffe0-0000-1000-8000-00805f9b34fb").setWriteUuid("0000ffe1-0000-1000-8000-00805f9b34fb")
                    .setNotifyUuid("0000ffe1-0000-1000-8000-00805f9b34fb") .setCallback(bleCallback).build();
        }
    }

    public void disconnect(){
            bleClient.disconnect();
            // The state changes and listeners are told at once, without waiting for the BLE
            // connection callback.
            connected = false;
            dispatchEvent(DeviceEvent.DEVICE_CONNECT_FALSE);
    }
    /**
     * One task per frame that needs a reply, scheduled by SendTask for the frame's timeout in
     * seconds.
     */
    private class TimeoutTask implements Runnable {
        private CommandFrame message;

        public void setMessage(CommandFrame frame){
            this.message = frame;
        }

        @Override
        public synchronized void run() {
            boolean pending;
            synchronized (pendingQueue){
                // remove is true only if the frame is still pending; if a reply came first, the
                // task does nothing.
                pending = pendingQueue.remove(message);
            }
            if(pending){
                if(message.getCallback()!=null){
                    message.getCallback().onMessage(MessageCallback.MsgState.MSG_TIMEOUT,null);
                }
                if(messageCallbacks.size()>0){
                    for(MessageCallback callback: messageCallbacks){
                        callback.onMessage(MessageCallback.MsgState.MSG_TIMEOUT,message);
                    }
                }

                sendQueue.remove(message);

                // A pending slot was freed, so sending is restarted in case frames wait in
                // sendQueue.
                if (!sending){
                    sendExecutor.execute(sendTask);
                }
            }
        }
    }

    /**
     * Queues a heartbeat with a 2-second reply timeout and an empty callback, once a second while
     * connected. It reschedules itself whether or not a heartbeat was sent.
     */
    private class HeartbeatTask implements Runnable {
        @Override
        public void run() {
            if(heartbeatEnabled){
                if(connected){
                    CommandFrame heartbeatMessage = new CommandFrame();
                    heartbeatMessage.setupHeartbeat();
                    heartbeatMessage.setTimeout(2);
                    heartbeatMessage.setCallback(new MessageCallback() {
                        @Override
                        public void onMessage(MessageCallback.MsgState state, CommandFrame receipt) {

                        }
                    });
                    sendMessage(heartbeatMessage);
                }
            }
            heartbeatScheduler.schedule(heartbeatTask, 1, TimeUnit.SECONDS);
        }
    }


    /**
     * Chunks of the frame being written, consumed in order by WriteTask.
     */
    Queue<byte[]> writeQueue = new LinkedBlockingQueue<>();

    /**
     * If chunks remain, the next write is scheduled after sendInterval. Otherwise a new frame is
     * taken, but only while pendingQueue has room. If neither applies, sending stays false and the
     * chain stops until something calls SendTask again.
     */
    private class SendTask implements Runnable {

        @Override
        public synchronized void run() {
            if(!sending){
                if(writeQueue.size()<=0){
                    CommandFrame message = null;
                    if(pendingQueue.size()<maxPending ){
                        message = sendQueue.poll();
                    }

                    if(message!=null){

                        byte[] dataByte = message.toBytes();

                        int offset = 0;
                        int leftLength = dataByte.length;

                        // Split the message into chunks of at most 20 bytes for writing
                        while (leftLength>20){
                            byte[] smallData = new byte[20];

                            System.arraycopy(dataByte,offset,smallData,0,20);

                            offset+=20;
                            leftLength = dataByte.length-offset;

                            writeQueue.add(smallData);
                        }

                        byte[] smallData = new byte[leftLength];
                        System.arraycopy(dataByte,offset,smallData,0,leftLength);

                        writeQueue.add(smallData);

                        // The timeout starts, and the frame counts as pending, before its first
                        // chunk is written.
                        if(message.isNeedReply()){
                            TimeoutTask timeoutTask = new TimeoutTask();
                            timeoutTask.setMessage(message);
                            timeoutScheduler.schedule(timeoutTask,message.getTimeout(), TimeUnit.SECONDS);
                            pendingQueue.add(message);
                        }

                        sending = true;
                        // The first chunk of a frame is written without delay.
                        sendScheduler.schedule(writeTask,0,TimeUnit.MILLISECONDS);
                    }
                }else{
                    sending = true;
                    sendScheduler.schedule(writeTask,sendInterval, TimeUnit.MILLISECONDS);
                }
            }
        }
    };


    private class WriteTask implements Runnable{
        @Override
        public synchronized void run() {
            byte[] bytes = writeQueue.element();
            if (bytes.length>0&&connected){
                boolean suc  = bleClient.write(bytes);
                if(suc){
                    writeQueue.poll();
                }
            }
            sending = false;
            sendExecutor.execute(sendTask);
        }
    }

}
