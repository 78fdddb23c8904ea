package com.fennonix.screenshotmaker.Interface;

public interface FrameDesignListener {
    /**
     * The design arrives as its number, 1 to 6, with whether it is a PRO design.
     */
    void onDesignSelected(int designNo, boolean isProUsed);
}
