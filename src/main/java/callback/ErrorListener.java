package callback;

/**
 * QuickLoginManager passes this to prefetch and ignores every result.
 */
public interface ErrorListener {

    void onResult(final String provider, final int code, int subCode, final String msg);
}
