// Stand-in for Huawei HMS Account (com.huawei.hms.support.account.result.AuthAccount): a signed-in
// account. Never produced here: HMS is not available.
package com.huawei.hms.support.account.result;

public class AuthAccount {

    private String authorizationCode;

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
