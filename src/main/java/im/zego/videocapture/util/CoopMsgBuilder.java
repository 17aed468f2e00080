/*
 * Builds the JSON text for custom commands. Each method wraps type and data in a SecondMsg, puts
 * that in a ContentMsg marked ide or native, wraps the result in a BaseMsg whose messageType is
 * "custom_command", and serializes it with the shared Gson.
 */
package im.zego.videocapture.util;

import im.zego.videocapture.msgbean.BaseMsg;
import im.zego.videocapture.msgbean.ContentMsg;
import im.zego.videocapture.msgbean.SecondMsg;

public class CoopMsgBuilder {
    public static String createCustomIdeMsg(String from,String room,String type ,Object data){
        // The message id is the current time in milliseconds as a string. sendTime comes from a
        // separate currentTimeMillis call, so the two can differ by a millisecond.
        BaseMsg msg = new BaseMsg(
                System.currentTimeMillis() + "",
                "custom_command",
                System.currentTimeMillis(),
                from,
                room,
                new ContentMsg(ContentMsg.TYPE_IDE,new SecondMsg(
                        type,data
                ))
        );
        return CoopGsonUtil.getInstance().toJson(msg);
    }

    /**
     * Same as createCustomIdeMsg, except that the ContentMsg type is native.
     */
    public static String createCustomNativeMsg(String from,String room,String type ,Object data){
        BaseMsg msg = new BaseMsg(
                System.currentTimeMillis() + "",
                "custom_command",
                System.currentTimeMillis(),
                from,
                room,
                new ContentMsg(ContentMsg.TYPE_NATIVE,new SecondMsg(
                        type,data
                ))
        );
        return CoopGsonUtil.getInstance().toJson(msg);
    }
}
