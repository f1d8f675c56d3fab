/* Stand-in for Firebase Performance's FirebasePerfOkHttpClient: no version of Firebase Performance
 * resolves here, so this plain class keeps only the members the app calls and hands each call
 * straight to OkHttp, without any performance tracing. */
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
