/*
 * Starts the app as a launcher would: it resolves the launch intent from the package manager,
 * starts that activity, waits for it to start the next one and starts that as the home screen. It
 * then draws the home window into a bitmap saved as target/start.png, gathers the visible
 * non-empty texts by walking the view tree, prints them and checks the home tiles, the
 * new-products counter and the hidden promotions counter.
 */
package com.braberel.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.ShopTest;

/**
 * The app's start, run by README's start command: AppDelegate, the manifest's launcher (the splash, whose loader
 * fetches the data from the server stand-in), then the home screen. Saves a screenshot to target/start.png and
 * prints the texts on screen.
 */
public class Start extends ShopTest {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent's component, so the test follows the manifest's
        // launcher rather than naming one.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Robolectric does not start the next activity by itself; the test polls until the splash
        // has asked for one, which it does after its loader finishes.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        await(() -> true);

        View window = home.getWindow().getDecorView();
        // Uses the decor view's laid-out size; a zero width or height would make createBitmap
        // throw.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The target folder must already exist, since FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            // Quality 100 has no effect for PNG, which is lossless.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(window, texts);
        System.out.println("On screen (" + home.getClass().getSimpleName() + "): " + texts);
        // home: its tiles (a guest's first two swapped) and the new products' badge; a guest has no promotions to count
        for (String tile : new String[] {"Mis listas", "Favoritos", "Productos", "Habitual", "Mis pedidos", "Promociones", "Novedades"}) {
            assertTrue(tile, texts.contains(tile));
        }
        // The counter shows 4 new products, and that text is also among those collected.
        assertEquals("4", ((TextView) home.findViewById(R.id.fragment_main_news_counter)).getText().toString());
        assertTrue(texts.contains("4"));
        // INVISIBLE rather than GONE: with no promotions for a guest the counter is hidden but
        // keeps its space.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.fragment_main_promotions_counter).getVisibility());
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view stops the walk, so neither it nor its children are collected.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are left out; buttons, being TextViews, count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
