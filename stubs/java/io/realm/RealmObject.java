// Stand-in for Realm Java (io.realm.RealmObject): base class of the app's model classes.
package io.realm;

public abstract class RealmObject implements t {
}
