/*
 * Replacement for Realm's Realm, part of the small in-memory Realm replacement in this package
 * (Realm itself needs Android native libraries). Objects live in process memory, one store per
 * configuration path, so an object stored through one instance is found by the next instance of
 * the same configuration. Objects are keyed by their @PrimaryKey field, read by reflection; writes
 * must happen inside a transaction and become visible to other instances on commit.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An open store of RealmObjects. Not thread-safe: use each instance on one thread.
 */
public class Realm {

  private static final Map<String, Store> STORES = new HashMap<String, Store>();
  private static RealmConfiguration defaultConfiguration;

  /**
   * The objects of one configuration: by class, then by primary key, in insertion order.
   */
  private static final class Store {
    final long schemaVersion;
    final Map<Class<?>, Map<Object, Object>> tables = new HashMap<Class<?>, Map<Object, Object>>();

    Store(long schemaVersion) {
      this.schemaVersion = schemaVersion;
    }
  }

  private final Store store;
  private Map<Class<?>, Map<Object, Object>> transaction;
  private boolean closed;

  private Realm(Store store) {
    this.store = store;
  }

  public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
    if (configuration == null) {
      throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
    }
    defaultConfiguration = configuration;
  }

  /**
   * Opens the store of the default configuration.
   *
   * @throws IllegalStateException if no default configuration was set, or if the store is kept
   *     under another schema version and the configuration does not allow deleting it
   */
  public static Realm getDefaultInstance() {
    RealmConfiguration configuration;
    synchronized (Realm.class) {
      configuration = defaultConfiguration;
    }
    if (configuration == null) {
      throw new IllegalStateException("Call Realm.setDefaultConfiguration() first");
    }
    return new Realm(openStore(configuration));
  }

  public void beginTransaction() {
    checkOpen();
    if (transaction != null) {
      throw new IllegalStateException("A transaction is already in progress");
    }
    transaction = new HashMap<Class<?>, Map<Object, Object>>();
  }

  /**
   * Makes the writes of the current transaction visible to every instance of this store.
   */
  public void commitTransaction() {
    checkInTransaction();
    synchronized (store) {
      for (Map.Entry<Class<?>, Map<Object, Object>> written : transaction.entrySet()) {
        table(store.tables, written.getKey()).putAll(written.getValue());
      }
    }
    transaction = null;
  }

  /**
   * Stores a copy of object, replacing the stored object with the same primary key, and returns
   * the stored copy.
   */
  public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
    checkInTransaction();
    if (object == null) {
      throw new IllegalArgumentException("Null objects cannot be copied into Realm");
    }
    E copy = copyOf(object);
    table(transaction, object.getClass()).put(read(primaryKeyField(object.getClass()), copy), copy);
    return copy;
  }

  public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
    checkOpen();
    return new RealmQuery<E>(this, clazz);
  }

  /**
   * Closes this instance; an unfinished transaction is dropped. The stored objects stay.
   */
  public void close() {
    transaction = null;
    closed = true;
  }

  /**
   * The stored objects of type, with this instance's uncommitted writes over them.
   */
  <E> List<E> objects(Class<E> type) {
    checkOpen();
    Map<Object, Object> objects;
    synchronized (store) {
      objects = new LinkedHashMap<Object, Object>(table(store.tables, type));
    }
    if (transaction != null && transaction.containsKey(type)) {
      objects.putAll(transaction.get(type));
    }
    List<E> result = new ArrayList<E>();
    for (Object object : objects.values()) {
      result.add(type.cast(object));
    }
    return result;
  }

  /**
   * The field called name, declared by type or a superclass.
   *
   * @throws IllegalArgumentException if there is none
   */
  static Field field(Class<?> type, String name) {
    for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) {
          field.setAccessible(true);
          return field;
        }
      }
    }
    throw new IllegalArgumentException("Field '" + name + "' does not exist in " + type.getName());
  }

  static Object read(Field field, Object object) {
    try {
      return field.get(object);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  private static Store openStore(RealmConfiguration configuration) {
    synchronized (STORES) {
      Store store = STORES.get(configuration.getPath());
      if (store != null && store.schemaVersion != configuration.getSchemaVersion()) {
        if (!configuration.shouldDeleteRealmIfMigrationNeeded()) {
          throw new IllegalStateException("Schema version changed from " + store.schemaVersion + " to "
              + configuration.getSchemaVersion() + " and no migration is available");
        }
        store = null;
      }
      if (store == null) {
        store = new Store(configuration.getSchemaVersion());
        STORES.put(configuration.getPath(), store);
      }
      return store;
    }
  }

  private static Map<Object, Object> table(Map<Class<?>, Map<Object, Object>> tables, Class<?> type) {
    Map<Object, Object> table = tables.get(type);
    if (table == null) {
      table = new LinkedHashMap<Object, Object>();
      tables.put(type, table);
    }
    return table;
  }

  private static Field primaryKeyField(Class<?> type) {
    for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if (field.isAnnotationPresent(PrimaryKey.class)) {
          field.setAccessible(true);
          return field;
        }
      }
    }
    throw new IllegalArgumentException(type.getName() + " has no field annotated with @PrimaryKey");
  }

  /**
   * A new instance of object's class, made with its no-argument constructor, with every instance
   * field copied from object.
   */
  @SuppressWarnings("unchecked")
  private static <E> E copyOf(E object) {
    try {
      Constructor<?> constructor = object.getClass().getDeclaredConstructor();
      constructor.setAccessible(true);
      Object copy = constructor.newInstance();
      for (Class<?> c = object.getClass(); c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
        for (Field field : c.getDeclaredFields()) {
          if (!Modifier.isStatic(field.getModifiers())) {
            field.setAccessible(true);
            field.set(copy, field.get(object));
          }
        }
      }
      return (E) copy;
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("Cannot copy " + object.getClass().getName()
          + ": it needs a no-argument constructor", e);
    }
  }

  private void checkOpen() {
    if (closed) {
      throw new IllegalStateException("This Realm instance has already been closed");
    }
  }

  private void checkInTransaction() {
    checkOpen();
    if (transaction == null) {
      throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
    }
  }
}
