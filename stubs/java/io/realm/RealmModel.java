// Stand-in for Realm Java (io.realm.RealmModel): marker interface of model classes.
package io.realm;

public interface RealmModel {
}
