package cn.melberix.android.account.listener;

import cn.melberix.android.account.bean.UserInfoVO;

/**
 * Result of reading the cached user: the profile, or "800001" (none) / "800002" (token expired).
 */
public interface UserInfoListener {
    void onSuccess(UserInfoVO userInfo);

    void onError(String code);
}
