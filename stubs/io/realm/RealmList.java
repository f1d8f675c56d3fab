/* Stand-in for Realm (in-memory, JVM): a to-many field, a plain list here; Realm's AAR needs Android native code and bytecode rewriting. */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
