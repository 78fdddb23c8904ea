/*
 * Runs a bottom-sheet editor for the screenshot background: the user either asks for an image or
 * opens a colour-gradient editor with two or three colour cards, a colour seek bar and four
 * direction buttons. Tapping a card selects it, and seek-bar changes then recolour that card and
 * its slot in the shared colour list. Every colour, count or direction change ends in setGradient,
 * which hands the whole list and the current orientation code to the host listener. The colour
 * list, colour count and orientation are static, so a new instance of this sheet reopens with the
 * previous gradient.
 */
package com.fennonix.screenshotmaker;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.card.MaterialCardView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.fennonix.screenshotmaker.Interface.BackgroundDesignFragmentListener;

import java.util.ArrayList;
import java.util.List;

public class BackDesignFragment extends BottomSheetDialogFragment{
    /**
     * Host callback, dereferenced with no null check in every click handler, so setListener must
     * be called before the sheet is shown.
     */
    BackgroundDesignFragmentListener listener;

    //gradient variable
    private static String gradOrientation="tb"; // default is top to Bottom
    /**
     * Number of active gradient colours. The code only ever sets it to 2 or 3, and it is kept in
     * step with the size of gradColors by the add/remove button.
     */
    private static int no_of_gradientColor = 2;
    /**
     * Gradient colours in order: index 0 is card 1, index 1 is card 2, index 2 (present only when
     * three colours are active) is card 3. Being static, it outlives the fragment and is shared by
     * every instance.
     */
    private static List<Integer> gradColors = new ArrayList<>();

    //selected gradient color
    int last_seekbar_position=0;
    /**
     * At most one of these three flags is true at a time. The selected card is the one that
     * seek-bar changes recolour. When none is true the seek bar changes no colour. The seek-bar
     * position remembered just above is per instance, unlike the static gradient state, so it is
     * restored only while this same instance is reused.
     */
    boolean isSelectedColor1 = false;
    boolean isSelectedColor2 = false;
    boolean isSelectedColor3 = false;

    //-----------------
    //UI Variable
    //------------------
    LinearLayout backgroundOptionImage;
    LinearLayout backgroundOptionColor;
    LinearLayout backgroundOption;

    // color gradient option
    LinearLayout colorGradientLayout;
    LinearLayout gradientOptionLayout;
    ImageButton gradientColorAdd;

    //2 gradient on default
    //add + for 3rd gradient
    MaterialCardView color1, color2, color3;

    //color seekbar
    ColorSeekBar colorSeekBar;

    //gradient direction
    ImageButton gradient_tb, gradient_tl, gradient_tr, gradient_rl;

    /**
     * Must run before the view is created and clicked, since the handlers call the listener
     * directly.
     */
    public void setListener(BackgroundDesignFragmentListener listener){
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_back_design, container, false);

        // Seeds two white entries only on first use. Later instances find the static list already
        // filled and keep the earlier colours.
        if(gradColors.size()<1){
            gradColors.add(Color.WHITE);
            gradColors.add(Color.WHITE);
        }

        colorSeekBar = view.findViewById(R.id.colorseekbar);
        backgroundOption = view.findViewById(R.id.backgroundOption);
        colorGradientLayout = view.findViewById(R.id.colorGradientLayout);
        gradientOptionLayout = view.findViewById(R.id.gradientOptionLayout);
        backgroundOptionColor = view.findViewById(R.id.backgroundOptionColor);
        backgroundOptionImage = view.findViewById(R.id.backgroundOptionImage);

        //gradient color widgets
        color1 = view.findViewById(R.id.color_1);
        color2 = view.findViewById(R.id.color_2);
        color3 = view.findViewById(R.id.color_3);
        gradientColorAdd = view.findViewById(R.id.gradientColorAdd);
        gradient_rl = view.findViewById(R.id.gradient_rl);
        gradient_tb = view.findViewById(R.id.gradient_td);
        gradient_tl = view.findViewById(R.id.gradient_tl);
        gradient_tr = view.findViewById(R.id.gradient_tr);

        //color gradient seekbar
        colorSeekBar.setColorBarPosition(last_seekbar_position);

        backgroundOptionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackgroundImageSelected();
            }
        });

        // Switches the sheet from the top-level choice to the gradient editor. The cards and
        // direction highlight are refreshed from the static state first, and the current gradient
        // is pushed to the host so the screenshot matches the editor as it opens.
        backgroundOptionColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //invoke interface method
                listener.backgroundColorOptionSelected();

                //set card view background colors from the gradient colors
                setCardColors();

                //set gradient direction selection
                setGradientSelection();

                //set default gradient
                setGradient(gradOrientation);

                //set the visibility of layout
                backgroundOption.setVisibility(View.INVISIBLE);
                colorSeekBar.setVisibility(View.VISIBLE);
                colorGradientLayout.setVisibility(View.VISIBLE);

                gradientOptionLayout.setVisibility(View.VISIBLE);
            }
        });

        // Tapping a card toggles it: a second tap on the selected card clears the selection,
        // otherwise it becomes the only selected card. The selected card is shown with a corner
        // radius of 55, and the other cards revert to the cardCornerRadius dimension.
        color1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSelectedColor1){
                    //reset the corner radius of the card view
                    color1.setRadius(getResources().getDimension(R.dimen.cardCornerRadius));
                    isSelectedColor1= false;
                }else{
                    isSelectedColor1 = true;
                    isSelectedColor2 = false;
                    isSelectedColor3 = false;
                    //increase the corner radius of the card view
                    color1.setRadius(55);
                    color2.setRadius(getResources().getDimension(R.dimen.cardCornerRadius));
                    color3.setRadius(getResources().getDimension(R.dimen.cardCornerRadius));
                }
            }
        });

        color2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSelectedColor2){
                    //reset the corner radius of the card view
                    color2.setRadius(getResources().getDimension(R.dimen.cardCornerRadius));
                    isSelectedColor2= false;
                }else{
                    isSelectedColor2 = true;
                    isSelectedColor1 = false;
                    isSelectedColor3 = false;
                    //increase the corner radius of the card view
                    color2.setRadius(55);
                    color3.setRadius(getResources().getDimension(R.dimen.cardCornerRadius));
                    color1.setRadius(getResources().getDimension(R.dimen.cardCornerRadius));
                }
            }
        });

        color3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSelectedColor3){
                    //reset the corner radius of the card view
                    color3.setRadius(getResources().getDimension(R.dimen.cardCornerRadius));
                    isSelectedColor3= false;
                }else{
                    isSelectedColor3 = true;
                    isSelectedColor2 = false;
                    isSelectedColor1 = false;
                    //increase the corner radius of the card view
                    color3.setRadius(55);
                    color1.setRadius(getResources().getDimension(R.dimen.cardCornerRadius));
                    color2.setRadius(getResources().getDimension(R.dimen.cardCornerRadius));
                }
            }
        });



        // Toggles between two and three gradient colours and swaps the icon between add and remove
        // to match.
        gradientColorAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(BackDesignFragment.no_of_gradientColor == 2){
                    color3.setVisibility(View.VISIBLE);
                    BackDesignFragment.no_of_gradientColor = 3;
                    // Adding a third colour starts it as white. No gradient is pushed here, so the
                    // host sees three colours only on the next seek-bar or direction change.
                    BackDesignFragment.gradColors.add(Color.WHITE);
                    gradientColorAdd.setImageDrawable(getResources().getDrawable(R.drawable.ic_remove_circle_outline_black_24dp));
                }else if(BackDesignFragment.no_of_gradientColor == 3){
                    //hide the 3 button
                    color3.setVisibility(View.INVISIBLE);
                    // remove(2) takes the int overload and drops the entry at position 2, the
                    // third colour, not an element equal to 2. The gradient is then re-sent so the
                    // host drops back to two colours at once.
                    BackDesignFragment.no_of_gradientColor = 2;
                    //remove 3rd color
                    BackDesignFragment.gradColors.remove(2);
                    setGradient(gradOrientation);
                    gradientColorAdd.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_circle_outline_black_24dp));
                }
            }
        });

        // Only the selected card's colour and list slot change. The bar position is remembered
        // only when a card is selected.
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                //set color to background
                if(isSelectedColor1){
                    last_seekbar_position = colorBarPosition;
                    color1.setCardBackgroundColor(color);

                    //set to the gradient color array
                    gradColors.set(0,color);
                }
                else if(isSelectedColor2){
                    last_seekbar_position = colorBarPosition;
                    color2.setCardBackgroundColor(color);
                    //set to the gradient color array
                    gradColors.set(1,color);
                }else if(isSelectedColor3){
                    last_seekbar_position = colorBarPosition;
                    // The size check keeps set(2, …) from going past the end when card 3 is
                    // selected but the list holds only two colours.
                    if(gradColors.size()>2) {
                        gradColors.set(2,color);
                    }
                    color3.setCardBackgroundColor(color);
                }
                // Runs on every change, even with no card selected, re-sending the unchanged
                // gradient.
                setGradient(gradOrientation);
            }
        });

        //gradient layout option
        gradient_tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each direction button stores its orientation code in the static field, pushes
                // the gradient, and highlights itself while marking the other three as not
                // selected.
                gradOrientation = "tb";
                setGradient(gradOrientation);
                gradient_tb.setBackgroundColor(getResources().getColor(R.color.gradient_selected_color));
                gradient_rl.setBackgroundColor(getResources().getColor(R.color.gradient_notSelected_color));
                gradient_tl.setBackgroundColor(getResources().getColor(R.color.gradient_notSelected_color));
                gradient_tr.setBackgroundColor(getResources().getColor(R.color.gradient_notSelected_color));
            }
        });
        gradient_tr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradOrientation = "tr";
                setGradient(gradOrientation);
                gradient_tb.setBackgroundColor(getResources().getColor(R.color.gradient_notSelected_color));
                gradient_rl.setBackgroundColor(getResources().getColor(R.color.gradient_notSelected_color));
                gradient_tl.setBackgroundColor(getResources().getColor(R.color.gradient_notSelected_color));
                gradient_tr.setBackgroundColor(getResources().getColor(R.color.gradient_selected_color));
            }
        });
        gradient_tl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradOrientation = "tl";
                setGradient(gradOrientation);
                gradient_tb.setBackgroundColor(getResources().getColor(R.color.gradient_notSelected_color));
                gradient_rl.setBackgroundColor(getResources().getColor(R.color.gradient_notSelected_color));
                gradient_tl.setBackgroundColor(getResources().getColor(R.color.gradient_selected_color));
                gradient_tr.setBackgroundColor(getResources().getColor(R.color.gradient_notSelected_color));
            }
        });
        gradient_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradOrientation = "rl";
                setGradient(gradOrientation);
                gradient_tb.setBackgroundColor(getResources().getColor(R.color.gradient_notSelected_color));
                gradient_rl.setBackgroundColor(getResources().getColor(R.color.gradient_selected_color));
                gradient_tl.setBackgroundColor(getResources().getColor(R.color.gradient_notSelected_color));
                gradient_tr.setBackgroundColor(getResources().getColor(R.color.gradient_notSelected_color));
            }
        });

        return view;
    }

    /**
     * Restores the direction highlight from the static orientation when the editor opens. Only
     * "tr", "tl" and "rl" have cases. For "tb" nothing is changed, so whatever the layout already
     * shows is left.
     */
    private void setGradientSelection() {
        switch (gradOrientation){
            case "tr":
                gradient_tb.setBackgroundColor(getResources().getColor(R.color.gradient_notSelected_color));
                gradient_tr.setBackgroundColor(getResources().getColor(R.color.gradient_selected_color));
                break;
            case "tl":
                gradient_tb.setBackgroundColor(getResources().getColor(R.color.gradient_notSelected_color));
                gradient_tl.setBackgroundColor(getResources().getColor(R.color.gradient_selected_color));
                break;
            case "rl":
                gradient_tb.setBackgroundColor(getResources().getColor(R.color.gradient_notSelected_color));
                gradient_rl.setBackgroundColor(getResources().getColor(R.color.gradient_selected_color));
                break;
        }
    }

    /**
     * Paints the cards from gradColors, which must hold at least two entries, and a third whenever
     * the count is above 2. With three colours, card 3 is shown, unselected, and the button
     * switches to the remove icon.
     */
    private void setCardColors() {
        color1.setCardBackgroundColor(gradColors.get(0));
        color2.setCardBackgroundColor(gradColors.get(1));
        if(no_of_gradientColor > 2){
            isSelectedColor3 =false;
            color3.setVisibility(View.VISIBLE);
            color3.setCardBackgroundColor(gradColors.get(2));
            gradientColorAdd.setImageDrawable(getResources().getDrawable(R.drawable.ic_remove_circle_outline_black_24dp));
        }else{
            isSelectedColor2 = false;
        }
    }

    /**
     * Passes the static list itself to the listener, together with the orientation code, for
     * example "tb" by default.
     */
    private void setGradient(String nGradOrientation){
        listener.onGradColorAndOrientation(gradColors, nGradOrientation);
    }

}//end of class
