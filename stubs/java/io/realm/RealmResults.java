// Stand-in for Realm Java (io.realm.RealmResults): the objects a query found, in order. Obfuscated
// letters the code calls: a = deleteAllFromRealm, b = deleteFirstFromRealm.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = new ArrayList<>(rows);
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** deleteAllFromRealm(): true when there was something to delete. */
    public boolean a() {
        realm.checkInTransaction();
        if (rows.isEmpty()) return false;
        for (E row : rows) realm.remove(clazz, row);
        rows.clear();
        return true;
    }

    /** deleteFirstFromRealm(): true when there was a first object to delete. */
    public boolean b() {
        realm.checkInTransaction();
        if (rows.isEmpty()) return false;
        realm.remove(clazz, rows.remove(0));
        return true;
    }
}
