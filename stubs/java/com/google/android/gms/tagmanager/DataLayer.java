// Stand-in for Google Tag Manager's DataLayer (see TagManager): a push is only logged.
package com.google.android.gms.tagmanager;

import android.util.Log;

public class DataLayer {

    DataLayer() {
    }

    public void push(String key, Object value) {
        Log.i("DataLayer", key + "=" + value);
    }
}
