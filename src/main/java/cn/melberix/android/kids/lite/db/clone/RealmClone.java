/*
 * Contract for building a new copy from the object passed in.
 */
package cn.melberix.android.kids.lite.db.clone;

public interface RealmClone<T> {
    T clone(T other);
}
