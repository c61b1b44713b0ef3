/*
 * Stand-in for Realm's io.realm.RealmObject (see Realm.java): the base of the stored entities.
 */
package io.realm;

public abstract class RealmObject {
}
