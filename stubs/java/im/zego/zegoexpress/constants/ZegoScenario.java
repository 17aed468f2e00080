// Stand-in for the Zego Express SDK (im.zego.zegoexpress.constants.ZegoScenario).
package im.zego.zegoexpress.constants;

public enum ZegoScenario {
    GENERAL, COMMUNICATION, LIVE
}
