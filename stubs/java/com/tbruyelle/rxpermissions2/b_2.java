// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2, not served): RxPermissions under the letter names an
// obfuscated build gave it, as the app's code calls it: l = request.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;

import io.reactivex.Observable;

public class b_2 extends RxPermissions {
    public b_2(Activity activity) {
        super(activity);
    }

    public Observable<Boolean> l(String... permissions) {
        return request(permissions);
    }
}
