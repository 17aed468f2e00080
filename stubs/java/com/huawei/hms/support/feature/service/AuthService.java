// Stand-in for Huawei HMS Account (com.huawei.hms.support.feature.service.AuthService).
package com.huawei.hms.support.feature.service;

import android.content.Intent;

public interface AuthService {
    Intent getSignInIntent();
}
