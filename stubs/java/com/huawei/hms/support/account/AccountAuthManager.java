// Stand-in for Huawei HMS Account (com.huawei.hms.support.account.AccountAuthManager). There is no
// HMS Core here: the sign-in intent goes to HMS Core's sign-in action, which nothing answers, and
// every sign-in result parses as failed with status 1 (HMS not available).
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.feature.service.AuthService;

public class AccountAuthManager {

    /** HMS ConnectionResult.SERVICE_MISSING */
    public static final int SERVICE_MISSING = 1;
    static final String SIGN_IN_ACTION = "com.huawei.hms.account.signIn";

    public static AuthService getService(Activity activity, AccountAuthParams params) {
        return () -> new Intent(SIGN_IN_ACTION);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        ApiException failure = new ApiException(SERVICE_MISSING, "HMS not available");
        return new Task<AuthAccount>() {
            @Override
            public boolean isSuccessful() {
                return false;
            }

            @Override
            public AuthAccount getResult() {
                return null;
            }

            @Override
            public Exception getException() {
                return failure;
            }
        };
    }
}
