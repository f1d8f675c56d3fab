/*
 * Walks the catalogue three levels deep inside MainActivity with no user signed in. Each tap
 * replaces the main content, so every step reads the current fragment again through content(main).
 * Each step checks the toolbar title along with the rows, counts and summary texts the adapters
 * build.
 */
package com.braberel.ecommerce.view.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.view.MainActivity;
import com.braberel.ecommerce.view.product.ProductListFragment;

import org.junit.Test;

import server.ShopTest;

/** The catalogue from the home tile of MainActivity: root categories, a category's list, a subcategory's. */
public class CategoriesFragmentTest extends ShopTest {


    /**
     * Reads a row child's text by id; the cast fails if that id is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theRootsShowAndOpenTheirListsWithSubcategoriesAndCounts() {
        // Sync must succeed so the categories and products exist in the local store before
        // MainActivity reads them.
        assertNull(sync());
        MainActivity main = startMain();
        main.findViewById(R.id.fragment_main_usual_purchase).performClick(); // a guest's catalogue tile
        CategoriesFragment categories = (CategoriesFragment) content(main);
        // Three root categories come from the sync; position 2 is the third.
        assertEquals(3, categories.categoriesAdapter.getItemCount());
        assertEquals("Pastelería", text(row(categories.categoriesRecyclerView, 2), R.id.category_cell_title));
        assertEquals("Productos", main.toolbarTitle.getText().toString());
        ImageView tile = row(categories.categoriesRecyclerView, 0).findViewById(R.id.category_cell_img);
        int served = 0xff000000 | 0x606060 | ("cat-pan.png".hashCode() & 0x9f9f9f); // the stand-in's colour for that image
        // The image loads in the background. The test polls until the tile holds a bitmap whose
        // first pixel equals the colour computed above from that image's file name, which ties the
        // drawn bitmap to that file.
        await(() -> tile.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) tile.getDrawable()).getBitmap().getPixel(0, 0) == served);

        // Tapping a category's image opens its product list in place of the grid.
        row(categories.categoriesRecyclerView, 0).findViewById(R.id.category_cell_img).performClick();
        ProductListFragment bread = (ProductListFragment) content(main);
        RecyclerView list = bread.productsDetailRecyclerView;
        assertEquals("Panadería", main.toolbarTitle.getText().toString());
        assertEquals("5 productos en Panadería", text(row(list, 0), R.id.categories_sumarize_layout));
        assertEquals("Barras y chapatas (3)", text(row(list, 1), R.id.subcategories_cell_title));
        assertEquals("Panes especiales (2)", text(row(list, 2), R.id.subcategories_cell_title));
        // The list adapter puts one summary row first, then one row per subcategory, then the
        // products: 1 + 2 + 5 = 8 rows.
        assertEquals(1 + 2 + 5, bread.productsAdapter.getItemCount());

        // Position 2 is the second subcategory, since position 0 is the summary row.
        row(list, 2).findViewById(R.id.subcategories_cell_layout).performClick();
        ProductListFragment special = (ProductListFragment) content(main);
        assertEquals("Panes especiales", main.toolbarTitle.getText().toString());
        assertEquals("2 productos en Panes especiales", text(row(special.productsDetailRecyclerView, 0), R.id.categories_sumarize_layout));
        // No subcategory rows appear at this level: one summary row plus 2 products gives 3.
        // Position 1 is therefore the first product.
        assertEquals(1 + 2, special.productsAdapter.getItemCount());
        assertEquals("Ref. P1004", text(row(special.productsDetailRecyclerView, 1), R.id.product_cell_ref));
    }
}
