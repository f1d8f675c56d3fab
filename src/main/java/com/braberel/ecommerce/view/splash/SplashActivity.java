/*
 * Shows the splash layout while a DataLoader runs under the LoaderManager, then moves on to the
 * home screen. onCreate starts loader id 1, onCreateLoader supplies the loader through
 * createLoader, and onLoadFinished calls openMain, which starts MainActivity and finishes this
 * activity.
 */
package com.braberel.ecommerce.view.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.view.MainActivity;

import app.data.realm.DataLoader;

public class SplashActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Void> {

    public DataLoader createLoader() {
        return new DataLoader(this);
    }

    @Override
    public Loader<Void> onCreateLoader(int id, Bundle args) {
        return createLoader();
    }

    /** The data is loaded: the app goes on to the home screen. */
    @Override
    public void onLoadFinished(Loader<Void> loader, Void data) {
        openMain();
    }

    @Override
    public void onLoaderReset(Loader<Void> loader) {
    }

    public void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return to it.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // initLoader reuses an existing loader with id 1, so a configuration change does not start
        // a second load.
        LoaderManager.getInstance(this).initLoader(1, null, this);
    }
}
