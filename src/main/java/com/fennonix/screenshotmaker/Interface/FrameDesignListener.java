package com.fennonix.screenshotmaker.Interface;

public interface FrameDesignListener {
    /**
     * The drawable is an int rather than a Drawable object, unlike FrameFragmentListener.
     */
    void onDesignSelected(int drawable, boolean flag);
}
