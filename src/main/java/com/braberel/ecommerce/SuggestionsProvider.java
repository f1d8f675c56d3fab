package com.braberel.ecommerce;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braberel.ecommerce.model.Product;

import java.util.List;

public class SuggestionsProvider extends SearchRecentSuggestionsProvider {
    public static String[] columns = new String[]{"_id", SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_INTENT_DATA};

    public SuggestionsProvider() {
        // The authority is "com.braberel.ecommerce.SuggestionProvider".
        setupSuggestions(String.format("%s.SuggestionProvider", "com.braberel.ecommerce"), DATABASE_MODE_QUERIES);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {


        MatrixCursor cursor = new MatrixCursor(columns);
        Object row [] = new Object[columns.length];

        if(selectionArgs != null && selectionArgs.length != 0 && !"".equals(selectionArgs[0]) && !" ".equals(selectionArgs[0])) {
            String query = selectionArgs[0];

            // Name matches take priority. Code lookup runs only when no name matches. Each query
            // keeps its own list, so queries on other threads do not mix.
            List<Product> products = Product.searchByName(query);
            if (products.isEmpty()) {
                products = Product.findAllByCode(query);
            }


            // Row ids count from 0 within each result, so they are not stable across queries. The
            // row array is reused for every row, and the intent data column holds the product
            // code.
            int id = 0;
            for (Product product : products) {
                row[0] = id++ + "";
                row[1] = product.getName();
                row[2] = product.getProductCode();
                cursor.addRow(row);
            }
        }

        return cursor;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues contentValues) {
        return null;
    }
    @Override
    public int update(@NonNull Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {return 0;}
}
