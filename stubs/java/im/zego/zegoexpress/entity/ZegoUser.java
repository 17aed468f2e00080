// Stand-in for the Zego Express SDK (im.zego.zegoexpress.entity.ZegoUser).
package im.zego.zegoexpress.entity;

public class ZegoUser {
    public String userID;
    public String userName;

    public ZegoUser(String userID, String userName) {
        this.userID = userID;
        this.userName = userName;
    }
}
