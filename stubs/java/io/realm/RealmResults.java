// Stand-in for Realm Java (io.realm.RealmResults): the objects a query found, in order.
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

    /** True when there was something to delete. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        if (rows.isEmpty()) return false;
        for (E row : rows) realm.remove(clazz, row);
        rows.clear();
        return true;
    }

    /** True when there was a first object to delete. */
    public boolean deleteFirstFromRealm() {
        realm.checkInTransaction();
        if (rows.isEmpty()) return false;
        realm.remove(clazz, rows.remove(0));
        return true;
    }
}
