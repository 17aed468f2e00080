/*
 * Realm table holding a click flag for each package, keyed by a numeric package id. A copy method
 * builds a new unmanaged object from another one.
 */
package cn.melberix.android.kids.lite.db.table;

import cn.melberix.android.kids.lite.db.clone.RealmClone;

import io.realm.annotations.PrimaryKey;
import io.realm.RealmObject;

public class FastEnterDB extends RealmObject implements RealmClone<FastEnterDB> {

    @PrimaryKey
    public long packageId = 0L;
    public boolean isClick = false;

    public FastEnterDB(long packageId, boolean isClick) {
        this.packageId = packageId;
        this.isClick = isClick;
    }

    /**
     * Realm needs a public no-argument constructor to create instances itself.
     */
    public FastEnterDB() {
    }

    /**
     * Reads only from the argument, never from this object, so any instance can serve as the
     * copier.
     */
    @Override
    public FastEnterDB clone(FastEnterDB that) {
        FastEnterDB thiz = new FastEnterDB();
        thiz.packageId = that.packageId;
        thiz.isClick = that.isClick;
        return thiz;
    }
}
