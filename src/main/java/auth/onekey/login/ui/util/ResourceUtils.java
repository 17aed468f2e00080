package auth.onekey.login.ui.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Drawables of the one-key login page.
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * What the page shows where an image has not loaded: nothing (a transparent drawable).
     */
    public static Drawable getPlaceholder(Context context) {
        return new ColorDrawable(Color.TRANSPARENT);
    }
}
