/* Stand-in for Firebase Performance's FirebasePerfUrlConnection: no version of Firebase Performance
 * resolves here, so this plain class keeps only the member the app calls and hands the connection back
 * unchanged, without any performance tracing. */
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
