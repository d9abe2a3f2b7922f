/*
 * Replacement for Realm's RealmObject, part of the small in-memory Realm replacement in this
 * package: the base class of the app's stored model classes. It adds nothing to them, and needs no
 * annotation processor or bytecode transformer.
 */
package io.realm;

/**
 * Base class of objects stored in a Realm. Subclasses need a no-argument constructor (Realm makes
 * its copies with it) and one field annotated with io.realm.annotations.PrimaryKey.
 */
public abstract class RealmObject {
}
