package pl.milerio.base;

import android.content.Context;
import android.content.Intent;

/**
 * Base of the launch intents nested in the activities: an explicit intent for the given class.
 */
public class BaseIntent extends Intent {

    public BaseIntent(Context context, Class<?> cls) {
        super(context, cls);
    }
}
