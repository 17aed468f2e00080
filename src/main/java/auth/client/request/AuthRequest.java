package auth.client.request;

import android.content.Context;

/**
 * A request to the BBK auth service: its type, and its parameters as the JSON the service reads.
 */
public abstract class AuthRequest {

    public abstract int getType();

    /**
     * @param configJson the client's config (AuthConfig.toJson), or null when the request is only
     *                   echoed back to the caller
     */
    public abstract String toJson(Context context, String configJson);
}
