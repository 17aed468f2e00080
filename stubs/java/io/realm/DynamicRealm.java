// Stand-in for Realm Java (io.realm.DynamicRealm): what a migration receives; here it only gives the
// schema of the store being migrated.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
