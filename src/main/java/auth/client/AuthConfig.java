/*
 * Holds client settings; toJson emits only isDebugUrl and host, while debugEnabled only switches
 * local logging.
 */
package auth.client;

import org.json.JSONException;
import org.json.JSONObject;

class AuthConfig {


    private boolean debugEnabled = false;
    private boolean isDebugUrl = false;
    /**
     * Never assigned, and JSONObject.put with null removes the key, so host is absent from the
     * JSON.
     */
    private String host;

    boolean isDebugEnabled() {
        return debugEnabled;
    }

    AuthConfig setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        return this;
    }

    String toJson() {
        JSONObject config = new JSONObject();
        try {
            config.put("isDebugUrl", isDebugUrl);
            config.put("host", host);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return config.toString();
    }
}
