package callback;

public interface OneKeyLoginListener {

    void onError(final String provider, final int code, int subCode, final String msg);

    void onAuthPageState(boolean success, boolean show);

    /**
     * QuickLoginManager sends appId and token to the server check request.
     */
    void onTokenReceived(final String provider, final String appId, final String token, final int result, String jsonResultString);
}
