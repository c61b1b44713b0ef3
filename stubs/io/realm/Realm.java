/*
 * Stand-in for Realm's Android database (io.realm, its 0.87 API), whose native engine runs on
 * Android devices only. It keeps the objects in memory, in one store shared by every Realm
 * instance and thread of the process, with only the members that the app calls.
 */
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static final Map<Class<?>, List<Object>> STORE = new HashMap<>();
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /** The stored objects of one class; callers synchronize on it. */
    static List<Object> table(Class<?> clazz) {
        synchronized (STORE) {
            return STORE.computeIfAbsent(clazz, c -> new ArrayList<>());
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            return copyToRealm(clazz.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        List<Object> table = table(object.getClass());
        synchronized (table) {
            if (table.stream().noneMatch(stored -> stored == object)) {
                table.add(object);
            }
        }
        return object;
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return copyToRealm(object);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> copied = new ArrayList<>();
        for (E object : objects) {
            copied.add(copyToRealm(object));
        }
        return copied;
    }

    public void beginTransaction() {
        WRITE_LOCK.lock();
    }

    public void commitTransaction() {
        WRITE_LOCK.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            commitTransaction();
        }
    }

    /** Runs the transaction, then tells the callback on the calling thread. */
    public void executeTransaction(Transaction transaction, Transaction.Callback callback) {
        try {
            executeTransaction(transaction);
        } catch (RuntimeException e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess();
    }

    public void clear(Class<? extends RealmObject> clazz) {
        List<Object> table = table(clazz);
        synchronized (table) {
            table.clear();
        }
    }

    public <E extends RealmObject> RealmResults<E> allObjects(Class<E> clazz) {
        return where(clazz).findAll();
    }

    /** Every instance reads the one shared store, so there is no older version to move on from. */
    public void refresh() {
    }

    public interface Transaction {
        void execute(Realm realm);

        class Callback {
            public void onSuccess() {
            }

            public void onError(Exception e) {
            }
        }
    }
}
