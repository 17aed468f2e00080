package cn.melberix.android.kids.lite.http.net;

import cn.melberix.android.account.R;
import cn.melberix.android.kids.lite.common.util.AppContextHolder;

/**
 * Every value is read once, when the class is initialized. AppContextHolder must already hold a
 * context before the first access. Resource changes made later, such as a locale switch, are not
 * picked up.
 */
public class NetConfigStrings {

    public static final String serverAddress = AppContextHolder.getContext().getString(R.string.base_url);

    public static final String fallbackAddress = AppContextHolder.getContext().getString(R.string.fallback_url);

    public static final String socketAddress=AppContextHolder.getContext().getString(R.string.socket_url);

    public static final String networkErrorText = AppContextHolder.getContext().getString(R.string.netwoek_conn_fail);

}
