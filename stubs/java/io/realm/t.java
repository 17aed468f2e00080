// Stand-in for Realm Java: the model marker under the obfuscated name io.realm.t that the code uses
// as a type bound; every RealmObject is one.
package io.realm;

public interface t extends RealmModel {
}
