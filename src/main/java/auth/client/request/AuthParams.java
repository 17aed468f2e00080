/*
 * Builds the authorization request through its nested Builder: the setters fill one private
 * instance, and build(Context) adds the caller's package name and returns it. toJson then turns
 * the six fields, plus the parsed config object when one is given, into a single JSON string.
 */
package auth.client.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The authorization (login) request: the client's id, key and argument, the scope asked for and
 * the project's pid, sent with the calling package's name.
 */
public class AuthParams extends AuthRequest {
    /** The type of an authorization request; the response callback is called with it. */
    public static final int TYPE_AUTH = 1;

    private String clientId;
    private String clientKey;
    private String clientArgument;
    private String scope;
    private String pid;
    private String packageName;

    /**
     * Private, so instances come only from Builder.
     */
    private AuthParams() {
    }

    @Override
    public int getType() {
        return TYPE_AUTH;
    }

    @Override
    public String toJson(Context context, String configJson) {
        JSONObject json = new JSONObject();
        // A null field is left out of the JSON, since org.json's put with a null value removes the
        // key.
        try {
            json.put("clientId", clientId);
            json.put("clientKey", clientKey);
            json.put("clientArgument", clientArgument);
            json.put("scope", scope);
            json.put("pid", pid);
            json.put("packageName", packageName);
            if (configJson != null) {
                json.put("config", new JSONObject(configJson));
            }
        } catch (JSONException e) {
            // Only the config line can throw on bad text, after the six fields are in, so a
            // malformed configJson gives JSON with the fields but no config.
            e.printStackTrace();
        }
        return json.toString();
    }

    public static class Builder {
        /**
         * Every setter writes into this one instance, so build returns the same object each time,
         * and a setter called after build changes an already built request.
         */
        private final AuthParams params = new AuthParams();

        public Builder setClientId(String clientId) {
            params.clientId = clientId;
            return this;
        }

        public Builder setClientKey(String clientKey) {
            params.clientKey = clientKey;
            return this;
        }

        public Builder setClientArgument(String clientArgument) {
            params.clientArgument = clientArgument;
            return this;
        }

        public Builder setScope(String scope) {
            params.scope = scope;
            return this;
        }

        public Builder setPid(String pid) {
            params.pid = pid;
            return this;
        }

        /**
         * packageName has no setter; build always overwrites it with the context's package name.
         */
        public AuthParams build(Context context) {
            params.packageName = context.getPackageName();
            return params;
        }
    }
}
