/* Stand-in for Realm (in-memory, JVM): marker of stored classes; Realm's AAR needs Android native code and bytecode rewriting. */
package io.realm;

public interface RealmModel {
}
