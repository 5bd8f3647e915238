// Stand-in for the header2actionbar library's helper that fades the action bar background.
package com.achep.header2actionbar;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class FadingActionBarHelper {

    private final Drawable mDrawable;

    public FadingActionBarHelper(ActionBar actionBar, Drawable drawable) {
        mDrawable = drawable;
        actionBar.setBackgroundDrawable(drawable);
    }

    /** 0 (transparent) to 255 (opaque). */
    public void setActionBarAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }
}
