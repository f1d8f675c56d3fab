/*
 * Exercises MainActivity's search view against the app's suggestion provider and its search
 * screens. openHome syncs, starts MainActivity and gives its search view the searchable info read
 * from the searchable XML, which suggestions need. type sets the query and waits until the
 * suggestions adapter swaps in a new cursor. rows turns a cursor into "name code" strings, and
 * shown idles the main looper and gives the fragment in the content frame. One test walks through
 * focus, typing, submitting, going back and clicking a suggestion; the other queries the provider
 * directly.
 */
package com.braberel.ecommerce.view.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.view.MainActivity;
import com.braberel.ecommerce.view.product.ProductListFragment;
import com.braberel.ecommerce.view.productdetail.ProductDetailMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.ShopTest;

/** The search box of MainActivity: the categories, suggestions from the provider, the results. */
public class SearchFragmentTest extends ShopTest {
    /**
     * A fresh activity created in openHome before each test.
     */
    private MainActivity main;

    @Before
    public void openHome() {
        assertNull(sync());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's SearchManager knows no searchable activity: read the manifest's one as the system does
        SearchableInfo info = ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                ClassParameter.from(Context.class, main),
                ClassParameter.from(XmlPullParser.class, main.getResources().getXml(R.xml.searchable)),
                ClassParameter.from(ComponentName.class, main.getComponentName()));
        // Without this searchable info the search view would have no provider to ask for
        // suggestions.
        main.mSearchView.setSearchableInfo(info);
    }

    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    /** Types into the search box; gives the suggestions it lists then ("name code"). */
    private List<String> type(String text) {
        // The cursor from before the query is kept so the wait can tell when the adapter's answer
        // for this text has arrived.
        Cursor before = main.mSearchView.getSuggestionsAdapter().getCursor();
        main.mSearchView.setQuery(text, false);
        await(() -> main.mSearchView.getSuggestionsAdapter().getCursor() != before);
        return rows(main.mSearchView.getSuggestionsAdapter().getCursor());
    }

    private static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) rows.add(cursor.getString(1) + " " + cursor.getString(2));
        return rows;
    }

    @Test
    public void focusShowsTheCategoriesTypingSuggestsAndSubmittingShowsTheResults() {
        // Focusing the text field opens the search screen with its three categories.
        main.mSearchView.findViewById(androidx.appcompat.R.id.search_src_text).requestFocus();
        SearchFragment search = (SearchFragment) shown();
        assertEquals(3, search.adapter.getItemCount());
        assertEquals("Panadería", ((TextView) row(search.recyclerView, 0).findViewById(R.id.small_category_text)).getText().toString());
        // Typing also filters the categories: "bo" leaves only Bollería.
        type("bo");
        assertEquals(1, search.adapter.getItemCount());
        assertEquals("Bollería", ((TextView) row(search.recyclerView, 0).findViewById(R.id.small_category_text)).getText().toString());

        assertEquals(Collections.singletonList("Chapata de aceite de oliva 220 g P1003"), type("chapata"));
        List<String> byCode = type("P200"); // no name holds it: the products whose code does
        assertEquals(5, byCode.size());
        assertEquals("Croissant de mantequilla 70 g P2001", byCode.get(0));
        // A query of only a space gives no suggestions.
        assertEquals(Collections.emptyList(), type(" "));

        // Submitting with true opens the results screen, whose title counts the matches for the
        // text.
        main.mSearchView.setQuery("chapata", true);
        SearchResultsFragment results = (SearchResultsFragment) shown();
        assertEquals("1 resultados para \"chapata\"", results.title.getText().toString());
        assertEquals(1, results.adapter.getItemCount());

        main.onBackPressed();
        // Back returns to the category list, and its second row opens the product list for
        // category code BOL.
        row(((SearchFragment) shown()).recyclerView, 1).performClick();
        assertEquals("BOL", ((ProductListFragment) shown()).getArguments().getString("categoryCode"));

        assertEquals(1, type("chapata").size());
        ((AutoCompleteTextView) main.mSearchView.findViewById(androidx.appcompat.R.id.search_src_text)).getOnItemClickListener().onItemClick(null, null, 0, 0);
        main.onNewIntent(shadowOf(main).getNextStartedActivity()); // the search view's intent comes back to the singleTop activity
        // The suggestion's intent opens the detail of product P1003.
        assertEquals("P1003", ((ProductDetailMainFragment) shown()).productCode);
    }

    /** The provider, asked as the search box asks it (by its authority, the text as the selection's argument). */
    private List<String> suggest(String... args) {
        // The selection is a lone placeholder, so the query text travels as the first selection
        // argument.
        Uri uri = Uri.parse("content://com.braberel.ecommerce.SuggestionProvider/search_suggest_query");
        return rows(main.getContentResolver().query(uri, null, " ?", args, null));
    }

    @Test
    public void namesComeBeforeCodesAndAnEmptyOrUnknownQueryGivesNothing() {
        // "p" is in 5 names and in every code: the names alone answer
        assertEquals(Arrays.asList("Chapata de aceite de oliva 220 g P1003", "Pan de centeno alto en fibra 500 g P1004",
                "Pan multicereales 400 g P1005", "Napolitana de chocolate 80 g P2002", "Palmera de hojaldre 90 g P2003"), suggest("p"));
        // An empty string, a null argument array and text found nowhere each give an empty list.
        assertEquals(Collections.emptyList(), suggest(""));
        assertEquals(Collections.emptyList(), suggest((String[]) null));
        assertEquals(Collections.emptyList(), suggest("xyz"));
    }
}
