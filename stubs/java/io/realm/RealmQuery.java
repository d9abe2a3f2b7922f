/*
 * Replacement for Realm's RealmQuery, part of the small in-memory Realm replacement in this
 * package: filters the objects of one class by field values, read by reflection.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A query over the stored objects of one class. Conditions are combined with "and".
 *
 * @param <E> the class queried
 */
public class RealmQuery<E extends RealmObject> {

  private final Realm realm;
  private final Class<E> clazz;
  private final List<Field> fields = new ArrayList<Field>();
  private final List<Object> values = new ArrayList<Object>();

  RealmQuery(Realm realm, Class<E> clazz) {
    this.realm = realm;
    this.clazz = clazz;
  }

  /**
   * Keeps the objects whose field fieldName equals value (null matches null).
   *
   * @throws IllegalArgumentException if the class has no such field
   */
  public RealmQuery<E> equalTo(String fieldName, String value) {
    fields.add(Realm.field(clazz, fieldName));
    values.add(value);
    return this;
  }

  /**
   * The first matching object in storing order, or null when none matches.
   */
  public E findFirst() {
    for (E object : realm.objects(clazz)) {
      if (matches(object)) {
        return object;
      }
    }
    return null;
  }

  private boolean matches(E object) {
    for (int i = 0; i < fields.size(); i++) {
      Object actual = Realm.read(fields.get(i), object);
      Object expected = values.get(i);
      if (actual == null ? expected != null : !actual.equals(expected)) {
        return false;
      }
    }
    return true;
  }
}
