/*
 * Shows a bottom sheet of six frame-design buttons and reports the tapped design number to the
 * host listener. When ScreenshotEditorFragment.isProSub is true, the five pro tag labels are
 * cleared before any button is wired. Design 1 reports false as its second argument, and designs 2
 * to 6 report true.
 */
package com.fennonix.screenshotmaker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.fennonix.screenshotmaker.Interface.FrameDesignListener;

public class FrameDesign extends BottomSheetDialogFragment {
    ImageButton design1, design2, design3, design4, design5, design6;
    TextView pro_tag_1,  pro_tag_2, pro_tag_3, pro_tag_4, pro_tag_5;
    /**
     * Set through setListener before the buttons can be tapped. Each click handler calls it with
     * no null check.
     */
    FrameDesignListener listener;

    public void setListener(FrameDesignListener listener){
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_frame_design, container, false);

        design1 = view.findViewById(R.id.design1);
        design2 = view.findViewById(R.id.design2);
        design3 = view.findViewById(R.id.Design3);
        design4 = view.findViewById(R.id.Design4);
        design5 = view.findViewById(R.id.Design5);
        design6 = view.findViewById(R.id.Design6);

        pro_tag_1 = view.findViewById(R.id.pro_tag_1);
        pro_tag_2 = view.findViewById(R.id.pro_tag_2);
        pro_tag_3 = view.findViewById(R.id.pro_tag_3);
        pro_tag_4 = view.findViewById(R.id.pro_tag_4);
        pro_tag_5 = view.findViewById(R.id.pro_tag_5);

        // The flag is read once, as the view is built. A change while the sheet is open does not
        // restore or clear the tags.
        if(ScreenshotEditorFragment.isProSub){
            pro_tag_1.setText("");
            pro_tag_2.setText("");
            pro_tag_3.setText("");
            pro_tag_4.setText("");
            pro_tag_5.setText("");
        }

        design1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only design 1 passes false, and every other button passes true with its own
                // number from 2 to 6.
                listener.onDesignSelected(1,false);
            }
        });
        design2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDesignSelected(2,true);
            }
        });
        design3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDesignSelected(3,true);
            }
        });
        design4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDesignSelected(4,true);
            }
        });
        design5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDesignSelected(5,true);
            }
        });
        design6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDesignSelected(6,true);
            }
        });

        return view;
    }
}//end of class
