package com.weltario.play.support;

import android.content.Context;

public class NutsResUtils {
    /**
     * Id of the app resource with this name and type ("layout", "id", "drawable", "style"), 0 if
     * there is none.
     */
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
