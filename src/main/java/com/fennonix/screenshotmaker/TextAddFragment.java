/*
 * Lets the user edit the text, size, color, font and alignment of a text item in a bottom sheet,
 * sending each change straight to the TextAddFragmentListener given through setListener. Each
 * control updates one field and then calls listener.onTextChanged with the whole current set of
 * values, so the receiver always gets a complete style rather than a single change. Text, size,
 * color, alignment and color bar position are static and carry over to the next opening, while the
 * typeface resets to the default with each new instance. setListener has to be called before the
 * sheet is used, since every handler calls the listener directly.
 */
package com.fennonix.screenshotmaker;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.fennonix.screenshotmaker.Adapter.FontAdapter;
import com.fennonix.screenshotmaker.Interface.TextAddFragmentListener;

public class TextAddFragment extends BottomSheetDialogFragment implements FontAdapter.FontClickedListener {
    private EditText edit_text_view;
    private ColorSeekBar text_colorSeekBar;
    private SeekBar font_size;
    private RecyclerView font_recycler;
    /**
     * These static values outlive the fragment and are sent with every change. onCreateView
     * restores only the alignment highlight and the color bar position to the views, so the edit
     * box and the size bar do not show the kept text and size.
     */
    private static String alignment = "center";
    private static int text_size = 20;
    private static CharSequence text = "Add Text";
    private static int color = Color.BLACK;
    ImageButton text_align_right, text_align_left, text_align_center, text_align_alternative;
    /**
     * Per instance, so a reopened sheet reports Typeface.DEFAULT until a font is picked again.
     */
    Typeface typefaceSelected = Typeface.DEFAULT;
    TextAddFragmentListener listener;
    /**
     * The alignment button currently highlighted; each alignment click clears it before
     * highlighting the new one, so only one button stays marked.
     */
    private ImageButton lastClickedAlignment;
    /**
     * Static so the color bar reopens at the position last chosen.
     */
    private static int lastColorPosition;

    public void setListener(TextAddFragmentListener listener) {
        this.listener = listener;
    }

    @SuppressLint("CutPasteId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_text_add, container, false);
        edit_text_view = v.findViewById(R.id.edit_view_text);
        text_colorSeekBar = v.findViewById(R.id.text_color_seekbar);
        font_recycler = v.findViewById(R.id.font_recycler);
        text_align_right = v.findViewById(R.id.alignment_right);
        text_align_left = v.findViewById(R.id.alignment_left);
        text_align_center = v.findViewById(R.id.alignment_center);
        text_align_alternative = v.findViewById(R.id.alignment_alternative);
        font_size = v.findViewById(R.id.font_size);
        text_colorSeekBar.setColorBarPosition(lastColorPosition);
        // Center starts cleared so that only the saved alignment ends up highlighted; any value
        // other than right, left or alternative falls back to center.
        text_align_center.setBackgroundColor(getResources().getColor(R.color.alignment_notselected));
        // Each opening makes new buttons: highlight the one of the alignment in use.
        lastClickedAlignment = alignment.equals("right") ? text_align_right : alignment.equals("left") ? text_align_left
                : alignment.equals("alternative") ? text_align_alternative : text_align_center;
        Log.i(String.valueOf(lastClickedAlignment.getDrawingCacheBackgroundColor()), alignment);
        lastClickedAlignment.setBackgroundColor(getResources().getColor(R.color.alignment_selected));

        edit_text_view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s;
                // Every keystroke sends the full current style along with the new text.
                listener.onTextChanged(text, alignment, color , typefaceSelected, text_size);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        font_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is offset by 10, so progress 0 gives size 10 and progress 20 gives size
                // 30.
                text_size = progress+10;
                listener.onTextChanged(text, alignment, color , typefaceSelected, text_size);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        text_colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int barColor) {
                // barColor is the color sent to the listener; the bar position is stored only so
                // the next opening can restore it.
                color = barColor;
                listener.onTextChanged(text,alignment, color, typefaceSelected, text_size);
                lastColorPosition = colorBarPosition;
            }
        });
        FontAdapter adapter = new FontAdapter(getContext(),this);
        font_recycler.setHasFixedSize(true);
        // Fonts are listed horizontally, and a tap on one comes back through onFontSelected.
        font_recycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL,false));
        font_recycler.setAdapter(adapter);

        text_align_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each alignment button stores its value, notifies the listener, then moves the
                // highlight from lastClickedAlignment to itself. Clicking the button that is
                // already selected clears it and marks it again, so it stays highlighted.
                alignment = "right";
                listener.onTextChanged(text,alignment, color, typefaceSelected, text_size);
                lastClickedAlignment.setBackgroundColor(getResources().getColor(R.color.alignment_notselected));
                lastClickedAlignment = text_align_right;
                text_align_right.setBackgroundColor(getResources().getColor(R.color.alignment_selected));
            }
        });
        text_align_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alignment = "left";
                listener.onTextChanged(text,alignment, color, typefaceSelected, text_size);
                lastClickedAlignment.setBackgroundColor(getResources().getColor(R.color.alignment_notselected));
                lastClickedAlignment = text_align_left;
                text_align_left.setBackgroundColor(getResources().getColor(R.color.alignment_selected));
            }
        });
        text_align_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alignment = "center";
                listener.onTextChanged(text,alignment, color, typefaceSelected, text_size);
                lastClickedAlignment.setBackgroundColor(getResources().getColor(R.color.alignment_notselected));
                lastClickedAlignment = text_align_center;
                text_align_center.setBackgroundColor(getResources().getColor(R.color.alignment_selected));
            }
        });
        text_align_alternative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alignment = "alternative";
                listener.onTextChanged(text,alignment, color, typefaceSelected, text_size);
                lastClickedAlignment.setBackgroundColor(getResources().getColor(R.color.alignment_notselected));
                lastClickedAlignment = text_align_alternative;
                text_align_alternative.setBackgroundColor(getResources().getColor(R.color.alignment_selected));
            }
        });
        return v;
    }

    @Override
    public void onFontSelected(String fontName) {
        typefaceSelected=Typeface.createFromAsset(getContext().getAssets(),  "fonts/" + fontName);
        listener.onTextChanged(text, alignment, color, typefaceSelected, text_size);
    }
}
