// Part of the Realm Java stand-in: the in-memory content of one Realm file (one per configuration
// path), its rows per model class, the write lock and the rollback copy of an open transaction.
// Fields of a model are its non-static, non-transient fields; a model class's key is the field
// marked @PrimaryKey.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Data lives only in a static in-memory map keyed by path, so it is gone when the process ends,
 * unlike Realm, which keeps it in the file on disk.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    final RealmSchema schema = new RealmSchema();
    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private Map<Class<?>, List<Object[]>> rollback;
    long schemaVersion;

    /** The store of this configuration's path; a store met at a lower schema version is migrated first. */
    static RealmStore open(RealmConfiguration configuration) {
        synchronized (STORES) {
            RealmStore store = STORES.get(configuration.getPath());
            if (store == null) {
                store = new RealmStore();
                store.schemaVersion = configuration.getSchemaVersion();
                STORES.put(configuration.getPath(), store);
            } else if (store.schemaVersion < configuration.getSchemaVersion()) {
                RealmMigration migration = configuration.getMigration();
                // With no migration this throws IllegalStateException, where Realm throws
                // RealmMigrationNeededException.
                if (migration == null) {
                    throw new IllegalStateException("Migration is required due to schema version change: "
                            + store.schemaVersion + " -> " + configuration.getSchemaVersion());
                }
                migration.migrate(new DynamicRealm(store.schema), store.schemaVersion, configuration.getSchemaVersion());
                store.schemaVersion = configuration.getSchemaVersion();
            } else if (store.schemaVersion > configuration.getSchemaVersion()) {
                throw new IllegalArgumentException("Provided schema version " + configuration.getSchemaVersion()
                        + " is less than last set version " + store.schemaVersion + ".");
            }
            return store;
        }
    }

    static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> list = FIELDS.get(clazz);
            if (list == null) {
                list = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        int mod = f.getModifiers();
                        if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                        f.setAccessible(true);
                        list.add(f);
                    }
                }
                FIELDS.put(clazz, list);
            }
            return list;
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) return f;
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        }
        return null;
    }

    static Object get(Field f, Object row) {
        try {
            return f.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void copyFields(Class<?> clazz, Object from, Object to) {
        try {
            for (Field f : fields(clazz)) f.set(to, f.get(from));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows of a class, in the order they were added; the live list. */
    List<RealmModel> table(Class<?> clazz) {
        List<RealmModel> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(clazz, rows);
            // Schema entries appear only when a class's table is first used, so a migration here
            // sees just the classes touched earlier in this process, not every class the file
            // holds as in Realm.
            if (schema.get(clazz.getSimpleName()) == null) {
                RealmObjectSchema objectSchema = schema.create(clazz.getSimpleName());
                Field key = primaryKey(clazz);
                for (Field f : fields(clazz)) {
                    if (f == key) objectSchema.addField(f.getName(), f.getType(), FieldAttribute.PRIMARY_KEY);
                    else objectSchema.addField(f.getName(), f.getType());
                }
            }
        }
        return rows;
    }

    /** Remembers every row and its values, so that cancel() can put them back. */
    void begin() {
        rollback = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<RealmModel>> e : tables.entrySet()) {
            List<Field> fields = fields(e.getKey());
            List<Object[]> saved = new ArrayList<>();
            for (RealmModel row : e.getValue()) {
                Object[] values = new Object[fields.size() + 1];
                values[0] = row;
                for (int i = 0; i < fields.size(); i++) values[i + 1] = get(fields.get(i), row);
                saved.add(values);
            }
            rollback.put(e.getKey(), saved);
        }
    }

    void commit() {
        rollback = null;
    }

    void cancel() {
        if (rollback == null) return;
        tables.clear();
        try {
            for (Map.Entry<Class<?>, List<Object[]>> e : rollback.entrySet()) {
                List<Field> fields = fields(e.getKey());
                List<RealmModel> rows = new ArrayList<>();
                for (Object[] values : e.getValue()) {
                    RealmModel row = (RealmModel) values[0];
                    for (int i = 0; i < fields.size(); i++) fields.get(i).set(row, values[i + 1]);
                    rows.add(row);
                }
                tables.put(e.getKey(), rows);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        rollback = null;
    }
}
