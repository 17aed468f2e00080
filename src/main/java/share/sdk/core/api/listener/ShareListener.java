package share.sdk.core.api.listener;

/**
 * Result of a share through a third-party app, with a message for the user.
 */
public interface ShareListener {
    void onSuccess(String msg);

    void onCancel(String msg);

    void onFailure(String msg);
}
