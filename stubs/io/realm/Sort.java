/* Stand-in for Realm (in-memory, JVM): sort order; Realm's AAR needs Android native code and bytecode rewriting. */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
