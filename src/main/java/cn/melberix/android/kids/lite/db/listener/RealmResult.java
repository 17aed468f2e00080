/*
 * Callback that receives either a list of Realm model results or an error.
 */
package cn.melberix.android.kids.lite.db.listener;

import io.realm.RealmModel;

import java.util.List;

public interface RealmResult<T extends RealmModel> {

    void onSuccess(List<T> result);

    void onError(Throwable e);
}
