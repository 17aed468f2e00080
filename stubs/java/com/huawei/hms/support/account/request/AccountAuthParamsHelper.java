// Stand-in for Huawei HMS Account (com.huawei.hms.support.account.request.AccountAuthParamsHelper).
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {

    /**
     * Only the authorization-code request is kept; the HMS helper records more.
     */
    private boolean authorizationCode;

    public AccountAuthParamsHelper(AccountAuthParams params) {
        authorizationCode = params != null && params.isAuthorizationCode();
    }

    public AccountAuthParamsHelper setAuthorizationCode() {
        authorizationCode = true;
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(authorizationCode);
    }
}
