/*
 * Realm key-value table for sprite materials, unique by key. Its copy method returns a new
 * unmanaged object with the same key and value.
 */
package cn.melberix.android.kids.lite.db.table;

import cn.melberix.android.kids.lite.db.clone.RealmClone;

import io.realm.annotations.PrimaryKey;
import io.realm.RealmObject;

public class SpriteMaterialDB extends RealmObject implements RealmClone<SpriteMaterialDB> {

    @PrimaryKey
    public String key;
    public String value;

    public SpriteMaterialDB() {
    }

    /**
     * Copies the key as well, so saving the copy targets the same row.
     */
    @Override
    public SpriteMaterialDB clone(SpriteMaterialDB that) {
        SpriteMaterialDB thiz = new SpriteMaterialDB();
        thiz.key = that.key;
        thiz.value = that.value;
        return thiz;
    }
}
