/*
 * Realm key-value table for scene materials, unique by key. Its copy method returns a new
 * unmanaged object with the same key and value.
 */
package cn.melberix.android.kids.lite.db.table;

import cn.melberix.android.kids.lite.db.clone.RealmClone;

import io.realm.annotations.PrimaryKey;
import io.realm.RealmObject;

public class SceneMaterialDB extends RealmObject implements RealmClone<SceneMaterialDB> {

    @PrimaryKey
    public String key;
    public String value;

    public SceneMaterialDB() {
    }

    /**
     * Copies the key as well, so saving the copy targets the same row.
     */
    @Override
    public SceneMaterialDB clone(SceneMaterialDB that) {
        SceneMaterialDB thiz = new SceneMaterialDB();
        thiz.key = that.key;
        thiz.value = that.value;
        return thiz;
    }
}
