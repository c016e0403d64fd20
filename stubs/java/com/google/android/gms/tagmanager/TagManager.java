// Stand-in for Google Tag Manager's TagManager: its data layer only logs what is pushed.
package com.google.android.gms.tagmanager;

import android.content.Context;

public class TagManager {

    private static final TagManager INSTANCE = new TagManager();

    private final DataLayer dataLayer = new DataLayer();

    private TagManager() {
    }

    public static TagManager getInstance(Context context) {
        return INSTANCE;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }
}
