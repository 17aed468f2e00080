package cn.melberix.android.account.listener;

/**
 * The host's listener for account failures, kept by PlatformConfig.
 */
public interface AccountFailListener {
}
