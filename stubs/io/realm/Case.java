/* Stand-in for Realm (in-memory, JVM): string matching mode; Realm's AAR needs Android native code and bytecode rewriting. */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
