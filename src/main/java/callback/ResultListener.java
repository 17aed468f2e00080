package callback;

/**
 * In QuickLoginManager, code 10000 marks a ready SDK; other codes trigger retries.
 */
public interface ResultListener {

    void onResult(final String provider, final int code, int subCode, final String msg);
}
