/*
 * Shows a fixed list of font files from the app's assets as a scrolling list, each row drawn in
 * its own typeface. A tap stores the row in the shared selection index, reports that font's file
 * name to the listener and rebinds every row, so onBindViewHolder paints the selected row's card
 * with the selected color and all other cards with the unselected color.
 */
package com.fennonix.screenshotmaker.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennonix.screenshotmaker.R;

import java.util.Arrays;
import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.myViewHolder> {

    List<String> fontList;
    Context context;
    /**
     * Static, so the highlighted row is shared by every instance and outlives any one adapter; it
     * starts at 1, which highlights the second font until the user taps.
     */
    private static int row_selected = 1;

    FontClickedListener listener;


    public interface FontClickedListener {
        void onFontSelected(String fontName);

    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_font_demo;
        public CardView font_card;

        public myViewHolder(View itemView) {
            super(itemView);
            txt_font_demo = itemView.findViewById(R.id.font_item_text);
            font_card = itemView.findViewById(R.id.font_item_card);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Store the tapped row before notifying, because the rebind triggered below
                    // reads this value to pick each card's color.
                    row_selected = getAdapterPosition();
                    listener.onFontSelected(fontList.get(row_selected));
                    notifyDataSetChanged();
                }
            });

        }
    }

    public FontAdapter(Context context, FontClickedListener listener) {
        this.listener = listener;
        this.context = context;
        fontList = loadFontList();
    }

    /**
     * Entries are file names under the assets "fonts/" folder; their order is the on-screen order
     * and the index that row_selected refers to.
     */
    private List<String> loadFontList() {

        return Arrays.asList("AlexBrush-Regular.ttf", "Aller_Bd.ttf", "blackjack.otf",
                "ChunkFive-Regular.otf","DancingScript-Regular.otf",
                "FFF_Tusj.ttf","GrandHotel-Regular.otf",
                "JosefinSans-Bold.ttf","KaushanScript-Regular.otf",
                "LeagueGothic-CondensedItalic.otf","Lobster_1.3.otf",
                "OstrichSans-Bold.otf","OstrichSans-Heavy.otf",
                "Oswald-Stencil.ttf","PlayfairDisplay-Black.otf",
                "Quicksand-BoldItalic.otf","Sansation-Regular.ttf",
                "SEASRN__.ttf","Sofia-Regular.otf");
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item, parent, false);
        return new myViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, final int position) {
        Log.i("row_"+row_selected,"pos_"+position);
        if (row_selected == position) {
            holder.font_card.setCardBackgroundColor(context.getResources().getColor(R.color.font_Selected));
        } else {
            holder.font_card.setCardBackgroundColor(context.getResources().getColor(R.color.font_notSelected));

        }
        // A new Typeface is built from the asset on every bind, so scrolling back to a row loads
        // its font file again.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontList.get(position));
        holder.txt_font_demo.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        return fontList.size();
    }


}
