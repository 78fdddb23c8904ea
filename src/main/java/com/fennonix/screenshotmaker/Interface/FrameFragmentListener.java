/*
 * Single callback handing over a selected frame drawable and its position.
 */
package com.fennonix.screenshotmaker.Interface;

import android.graphics.drawable.Drawable;

public interface FrameFragmentListener {
    void onNewFrameSelected(Drawable drawable, int position);
}
