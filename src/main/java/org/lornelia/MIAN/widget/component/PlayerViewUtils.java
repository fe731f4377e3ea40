package org.lornelia.MIAN.widget.component;

import android.view.View;
import android.view.ViewGroup;

/**
 * Moves the one shared player between pages: a view must leave its parent before another takes it.
 */
public class PlayerViewUtils {
    public static void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
