// Stand-in for Realm Java (io.realm.Realm) that runs on a plain JVM: each configuration's file is an
// in-memory store (RealmStore); objects are copied into it by primary key, queries read it by
// reflection on the model fields, writes need a transaction and a failed transaction is rolled back.
// Objects handed out by queries are the stored ones, so changing them inside a transaction changes
// the store, as with Realm's managed objects.
// Members carry the obfuscated letters the code calls: j1 = init, n1 = setDefaultConfiguration,
// f1 = getDefaultInstance, a = beginTransaction, N = commitTransaction, l1/m1 = copyToRealmOrUpdate
// (one / many), a1 = executeTransaction, b1/c1 = executeTransactionAsync (without / with callbacks),
// Z0 = delete(Class), o1 = where.
// Async transactions run at once on the calling thread; their callbacks are posted to its Looper, as
// Realm delivers them.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class Realm implements Closeable {

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    final RealmStore store;
    private boolean closed;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.open(configuration);
    }

    /** init(Context). A later call points Realm at the newer context's files folder. */
    public static synchronized void j1(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    static synchronized File filesDir() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return applicationContext.getFilesDir();
    }

    /** setDefaultConfiguration(RealmConfiguration) */
    public static synchronized void n1(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /** getDefaultInstance() */
    public static Realm f1() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(configuration);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (closed) return;
        if (inTransaction) cancelTransaction();
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** beginTransaction() */
    public void a() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.writeLock.lock();
        inTransaction = true;
        store.begin();
    }

    /** commitTransaction() */
    public void N() {
        checkInTransaction();
        store.commit();
        inTransaction = false;
        store.writeLock.unlock();
    }

    private void cancelTransaction() {
        store.cancel();
        inTransaction = false;
        store.writeLock.unlock();
    }

    /** copyToRealmOrUpdate(E): the stored object with the same primary key takes the values of object. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E l1(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Class<?> clazz = object.getClass();
        Field key = RealmStore.primaryKey(clazz);
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        Object keyValue = RealmStore.get(key, object);
        List<RealmModel> rows = store.table(clazz);
        for (RealmModel row : rows) {
            if (Objects.equals(RealmStore.get(key, row), keyValue)) {
                if (row != object) RealmStore.copyFields(clazz, object, row);
                return (E) row;
            }
        }
        try {
            RealmModel row = (RealmModel) clazz.getDeclaredConstructor().newInstance();
            RealmStore.copyFields(clazz, object, row);
            rows.add(row);
            return (E) row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Model classes need a public no-argument constructor: " + clazz, e);
        }
    }

    /** copyToRealmOrUpdate(Iterable) */
    public <E extends RealmModel> List<E> m1(Iterable<E> objects) {
        checkInTransaction();
        if (objects == null) {
            return new ArrayList<>();
        }
        List<E> result = new ArrayList<>();
        for (E object : objects) {
            result.add(l1(object));
        }
        return result;
    }

    /** delete(Class): removes every object of the class. */
    public void Z0(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        store.table(clazz).clear();
    }

    void remove(Class<?> clazz, RealmModel row) {
        checkInTransaction();
        Iterator<RealmModel> it = store.table(clazz).iterator();
        while (it.hasNext()) {
            if (it.next() == row) {
                it.remove();
                return;
            }
        }
    }

    /** where(Class) */
    public <E extends RealmModel> RealmQuery<E> o1(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return o1(clazz);
    }

    /** executeTransaction(Transaction): commits when execute returns, rolls back when it throws. */
    public void a1(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        a();
        try {
            transaction.execute(this);
            N();
        } catch (RuntimeException | Error e) {
            if (inTransaction) cancelTransaction();
            throw e;
        }
    }

    /** executeTransactionAsync(Transaction) */
    public void b1(Transaction transaction) {
        c1(transaction, null, null);
    }

    /** executeTransactionAsync(Transaction, OnSuccess, OnError) */
    public void c1(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Throwable failure = null;
        try {
            a1(transaction);
        } catch (RuntimeException | Error e) {
            failure = e;
        }
        final Throwable error = failure;
        Runnable deliver = () -> {
            if (error == null) {
                if (onSuccess != null) onSuccess.onSuccess();
            } else if (onError != null) {
                onError.onError(error);
            } else {
                throw new RuntimeException("Async transaction failed", error);
            }
        };
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(deliver);
        } else {
            deliver.run();
        }
    }

    public interface Transaction {

        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
