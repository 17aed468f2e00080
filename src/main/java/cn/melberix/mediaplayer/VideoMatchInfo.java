package cn.melberix.mediaplayer;

/**
 * How the user last handled a video, for the statistics report (MathStepsViewModel.reportVideoMatch):
 * the control used (element), the player state and position before that action and now, whether
 * the state changed ("1"/"0"), and the video's length. Times are milliseconds, as text.
 */
public class VideoMatchInfo {
    public String element = "";
    public String interactiveType = "";
    public String isStatusChange = "0";
    public String statusBefore = "";
    public String statusAfter = "";
    public String timeBefore = "0";
    public String timeAfter = "0";
    public String totalTime = "0";
}
