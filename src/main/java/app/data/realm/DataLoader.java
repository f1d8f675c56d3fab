package app.data.realm;

import android.content.Context;

import c.q.b.a_2;

public class DataLoader extends a_2<Void> {
    public DataLoader(Context context) {
        super(context);
    }

    @Override
    public void d() {
        this.c();
    }
}
