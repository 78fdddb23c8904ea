package com.fennonix.screenshotmaker.Interface;

import android.graphics.Typeface;

public interface TextAddFragmentListener {
    /**
     * The position arrives as a String, while font style and padding are ints.
     */
    void onTextChanged(CharSequence charSequence, String mPosition, int mFontStyle, Typeface mFontName, int padding);
}
