package com.fennonix.screenshotmaker.Interface;

import android.graphics.Typeface;

public interface TextAddFragmentListener {
    /**
     * The alignment arrives as a String: "right", "left", "center" or "alternative".
     */
    void onTextChanged(CharSequence text, String alignment, int color, Typeface typeface, int size);
}
