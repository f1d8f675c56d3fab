package app.data.realm;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

public class DataLoader extends AsyncTaskLoader<Void> {
    public DataLoader(Context context) {
        super(context);
    }

    @Override
    public void onStartLoading() {
        this.forceLoad();
    }

    /**
     * Nothing is loaded here: the data comes with the sync that MainActivity starts, so the load
     * ends at once.
     */
    @Override
    public Void loadInBackground() {
        return null;
    }
}
