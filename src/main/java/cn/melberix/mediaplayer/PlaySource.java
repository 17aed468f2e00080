package cn.melberix.mediaplayer;

import java.util.LinkedHashMap;

/**
 * What a player plays: one or more addresses (keyed by a label, the first is played), a title,
 * whether to loop and extra request headers.
 */
public class PlaySource {
    public LinkedHashMap<String, Object> urls = new LinkedHashMap<>();
    public String title = "";
    public boolean looping = false;
    public LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public PlaySource(String url) {
        this(url, "");
    }

    public PlaySource(String url, String title) {
        if (url != null) {
            urls.put("default", url);
        }
        this.title = title == null ? "" : title;
    }

    /** The address to play, or null when there is none. */
    public Object getUrl() {
        for (Object value : urls.values()) {
            return value;
        }
        return null;
    }
}
