/*
 * Callbacks reporting a background choice: image, solid-color option, or gradient colors with
 * orientation.
 */
package com.fennonix.screenshotmaker.Interface;

import java.util.List;

public interface BackgroundDesignFragmentListener {
    void onBackgroundImageSelected();
    void backgroundColorOptionSelected();
    void onGradColorAndOrientation(List<Integer> colorList, String orientation);
}
