package com.braberel.ecommerce.view.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import c.b.k.i_2;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.view.MainActivity;

import app.data.realm.DataLoader;

import java.lang.reflect.Modifier;

/**
 * Starts one data loader with id 1 on creation; openMain then moves on to MainActivity.
 */
public class SplashActivity extends i_2 implements c.q.a.a_2.a_3<Void> {

    public DataLoader createLoader() {
        return new DataLoader(this);
    }

    public void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so Back does not return to it.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        c.q.a.a_2 loaderManager = c.q.a.a_2.b(this);
        // The flag is true only while createLoader runs below; a call during that window reaches
        // the final throw.
        if (!((c.q.a.b_2) loaderManager).b_4.c) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                // An existing entry for id 1 is reused instead of building another loader.
                c.q.a.b_2.a_2 loaderInfo = ((c.q.a.b_2) loaderManager).b_4.b.f(1, null);
                if (loaderInfo == null) {
                    try {
                        ((c.q.a.b_2) loaderManager).b_4.c = true;
                        DataLoader onCreateLoader = createLoader();
                        if (onCreateLoader == null) {
                            throw new IllegalArgumentException("Object returned from onCreateLoader must not be null");
                        }
                        // A non-static member class would hold an implicit reference to its
                        // enclosing instance, so it is rejected.
                        if (onCreateLoader.getClass().isMemberClass() && !Modifier.isStatic(onCreateLoader.getClass().getModifiers())) {
                            throw new IllegalArgumentException("Object returned from onCreateLoader must not be a non-static inner member class: " + onCreateLoader);
                        }
                        c.q.a.b_2.a_2 newLoaderInfo = new c.q.a.b_2.a_2<>(1, null, onCreateLoader, null);
                        ((c.q.a.b_2) loaderManager).b_4.b.h(1, newLoaderInfo);
                        ((c.q.a.b_2) loaderManager).b_4.c = false;
                        loaderInfo = newLoaderInfo;
                    } catch (Throwable e) {
                        ((c.q.a.b_2) loaderManager).b_4.c = false;
                        throw e;
                    }
                }
                loaderInfo.m(((c.q.a.b_2) loaderManager).a, this);
                return;
            }
            throw new IllegalStateException("initLoader must be called on the main thread");
        }
        throw new IllegalStateException("Called while creating a loader");
    }
}
