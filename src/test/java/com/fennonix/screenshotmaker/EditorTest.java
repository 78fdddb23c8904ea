/*
 * Drives the screenshot editor as a user would: opens the add button's sub-menus, picks images
 * through an answered gallery pick, chooses frames and frame designs from bottom sheets found by
 * tag, sets background gradients and text styling, and checks the views that change. Gestures are
 * synthetic touches, and each expected translation, scale and rotation follows from the finger
 * positions. The static pro flags are reset before each test, so isProUsed reflects only what the
 * current test picked.
 */
package com.fennonix.screenshotmaker;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import org.junit.Test;

import java.io.IOException;

public class EditorTest extends AppTest {
    /**
     * The layouts behind the add button's sub-menus; they are shown and hidden together, so
     * assertMenus checks them as one.
     */
    private static final int[] MENUS = {R.id.layoutFabSave, R.id.layoutFabFrames, R.id.layoutFabImages,
            R.id.layoutFabBackground, R.id.layoutFabFrameType};

    /**
     * Asserts every sub-menu layout has the given visibility and that the add button's drawable
     * was inflated from icon, which is how open and closed are told apart.
     */
    private void assertMenus(int visibility, int icon) {
        for (int id : MENUS) {
            assertEquals(visibility, find(id).getVisibility());
        }
        FloatingActionButton fab = find(R.id.fabAdd);
        assertEquals(icon, shadowOf(fab.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void addButtonShowsTheSubMenusAndATouchOnThePictureHidesThem() {
        assertMenus(View.INVISIBLE, R.drawable.ic_add_black_24dp);
        click(R.id.fabAdd);
        assertMenus(View.VISIBLE, R.drawable.ic_close_black_24dp);
        // A single touch down on the picture area is enough to close the open menu.
        touch(find(R.id.framelayout), ACTION_DOWN, 10, 300);
        assertMenus(View.INVISIBLE, R.drawable.ic_add_black_24dp);
        // A second pair of clicks opens and closes again, so the add button toggles rather than
        // only opening.
        click(R.id.fabAdd);
        click(R.id.fabAdd);
        assertMenus(View.INVISIBLE, R.drawable.ic_add_black_24dp);
    }

    /** Two fingers 20 px apart side by side move to 40 px apart one above the other. */
    static void pinchAndTurn(View view) {
        // First finger alone: both points are the same, so the span is zero and nothing is scaled.
        touch(view, ACTION_DOWN, 10, 10);
        // The finger at index 1 joins 20 px to the right: span 20, angle 0 degrees.
        touch(view, ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 10, 10, 30, 10);
        // The second finger moves straight below the first, 40 px away: span 20 to 40 gives scale
        // 2, and the angle goes from 0 to 90 degrees.
        touch(view, ACTION_MOVE, 10, 10, 10, 50);
    }

    @Test
    public void pickedScreenshotShowsAndMovesAndScalesWithoutTurning() throws IOException {
        // Opens the add menu's image entry, which starts the gallery pick that pickImage answers.
        menu(R.id.layoutFabImages);
        pickImage();
        ImageView shot = find(R.id.photo_screenshot);
        assertNotNull(shot.getDrawable());

        touch(shot, ACTION_DOWN, 10, 10);
        // One finger from (10, 10) to (60, 40) shifts the view by (50, 30); points are mapped
        // through the view's matrix before the move is applied, so the shift equals the finger's
        // travel.
        touch(shot, ACTION_MOVE, 60, 40);
        touch(shot, ACTION_UP, 60, 40);
        assertEquals(50, shot.getTranslationX(), 0.01);
        assertEquals(30, shot.getTranslationY(), 0.01);

        pinchAndTurn(shot);
        assertEquals(2, shot.getScaleX(), 0.01);
        assertEquals(2, shot.getScaleY(), 0.01);
        // Rotation stays 0 though the fingers turned 90 degrees, so the screenshot's listener must
        // run with rotation disabled.
        assertEquals(0, shot.getRotation(), 0.01);
    }

    /**
     * Reads the PRO tag text of the frame cell at position, which must be laid out for its holder
     * to exist.
     */
    private static String proTag(RecyclerView frames, int position) {
        return ((TextView) frames.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tag_pro))
                .getText().toString();
    }

    @Test
    public void framesFromAssetsAreProPastTheSecondAndATapPutsOneOnThePhone() {
        menu(R.id.layoutFabFrames);
        // The frames sheet is found by its tag once the looper has run; of its four frames only
        // the first two carry no PRO tag.
        RecyclerView frames = find(shown("FramesFragment"), R.id.frame_recycler);
        assertEquals(4, frames.getAdapter().getItemCount());
        assertEquals("", proTag(frames, 0));
        assertEquals("", proTag(frames, 1));
        assertEquals("PRO", proTag(frames, 2));

        ImageView third = frames.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.frame_image);
        // Kept so the phone frame can be checked to hold this very Drawable instance, not a
        // reload.
        Drawable chosen = third.getDrawable();
        third.performClick();
        idle();
        assertSame(chosen, ((ImageView) find(R.id.phone_frame)).getDrawable());
        // Choosing a PRO frame marks the current edit as using pro features.
        assertTrue(ScreenshotEditorFragment.isProUsed);

        frames.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.frame_image).performClick();
        // Picking a free frame afterwards clears the flag, so it follows only the latest choice.
        assertFalse(ScreenshotEditorFragment.isProUsed);
    }

    @Test
    public void subscribersSeeNoProTagOnFramesOrDesigns() {
        // Set after launch, since AppTest clears it once the editor has started.
        ScreenshotEditorFragment.isProSub = true;
        menu(R.id.layoutFabFrames);
        // A frame past the second, PRO for free users, shows an empty tag here.
        assertEquals("", proTag(find(shown("FramesFragment"), R.id.frame_recycler), 3));
        menu(R.id.layoutFabFrameType);
        assertEquals("", ((TextView) find(shown("FrameDesignFragment"), R.id.pro_tag_5)).getText().toString());
    }

    @Test
    public void designsPlaceFrameAndTextAndSixMakesBothMovableAndTurnable() {
        menu(R.id.layoutFabFrameType);
        Fragment sheet = shown("FrameDesignFragment");
        assertEquals("PRO", ((TextView) find(sheet, R.id.pro_tag_1)).getText().toString());
        TextView text = find(R.id.add_text);
        ImageView frame = find(R.id.phone_frame);

        // Design 1 hides the text and leaves a 50 px top margin above the phone frame; it is free,
        // so the pro flag stays off.
        click(sheet, R.id.design1);
        assertEquals(View.INVISIBLE, text.getVisibility());
        assertEquals(50, ((FrameLayout.LayoutParams) frame.getLayoutParams()).topMargin);
        assertFalse(ScreenshotEditorFragment.isProUsed);

        // PRO design 3 anchors a 200 px high text box at the bottom and gives the frame a 200 px
        // bottom margin.
        click(sheet, R.id.Design3);
        FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) text.getLayoutParams();
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(Gravity.BOTTOM, textParams.gravity);
        assertEquals(200, textParams.height);
        assertEquals(200, ((FrameLayout.LayoutParams) frame.getLayoutParams()).bottomMargin);
        assertTrue(ScreenshotEditorFragment.isProUsed);

        // Design 6 centres the text, and after it both the frame and the text answer the
        // two-finger gesture with scale 2 and a 90 degree turn.
        click(sheet, R.id.Design6);
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) text.getLayoutParams()).gravity);
        for (View view : new View[] {frame, text}) {
            pinchAndTurn(view);
            assertEquals(2, view.getScaleX(), 0.01);
            assertEquals(90, view.getRotation(), 0.01);
        }
    }

    @Test
    public void pickedBackgroundImageShowsAndMoves() throws IOException {
        menu(R.id.layoutFabBackground);
        // The background sheet is tagged Dialog; its image option starts the gallery pick.
        click(shown("Dialog"), R.id.backgroundOptionImage);
        pickImage();
        ImageView background = find(R.id.background_image);
        assertNotNull(background.getDrawable());
        touch(background, ACTION_DOWN, 10, 10);
        // One finger from (10, 10) to (30, 50) moves the background by (20, 40).
        touch(background, ACTION_MOVE, 30, 50);
        assertEquals(20, background.getTranslationX(), 0.01);
        assertEquals(40, background.getTranslationY(), 0.01);
    }

    /**
     * The gradient colours sit on the background image view's background, which must be a
     * GradientDrawable or the cast fails.
     */
    private int[] gradientColors() {
        return ((GradientDrawable) find(R.id.background_image).getBackground()).getColors();
    }

    @Test
    public void gradientSlotsTakeTheBarsColourAndAThirdColourComesAndGoes() {
        menu(R.id.layoutFabBackground);
        Fragment sheet = shown("Dialog");
        // The colour option swaps the option list for the colour bar.
        click(sheet, R.id.backgroundOptionColor);
        ColorSeekBar bar = find(sheet, R.id.colorseekbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.INVISIBLE, find(sheet, R.id.backgroundOption).getVisibility());
        int[] start = gradientColors();
        // The gradient starts with two colours; start[0] is kept to show later edits leave the
        // first slot alone.
        assertEquals(2, start.length);

        click(sheet, R.id.color_2);
        // With slot 2 selected, a touch at the bar's left end sets that slot to black and leaves
        // slot 1 as it was.
        touch(bar, ACTION_DOWN, 0, 5);
        assertArrayEquals(new int[] {start[0], Color.BLACK}, gradientColors());

        // The add button toggles a third slot: this press shows it, the next one hides it.
        click(sheet, R.id.gradientColorAdd);
        assertEquals(View.VISIBLE, find(sheet, R.id.color_3).getVisibility());
        click(sheet, R.id.color_3);
        // The bar's right end gives white, which lands in the newly shown third slot.
        touch(bar, ACTION_DOWN, bar.getWidth(), 5);
        assertArrayEquals(new int[] {start[0], Color.BLACK, Color.WHITE}, gradientColors());

        click(sheet, R.id.gradientColorAdd);
        assertEquals(View.INVISIBLE, find(sheet, R.id.color_3).getVisibility());
        // Hiding the third slot drops its colour, leaving the gradient with two again.
        assertArrayEquals(new int[] {start[0], Color.BLACK}, gradientColors());

        // The right-to-left button changes the gradient's orientation.
        click(sheet, R.id.gradient_rl);
        GradientDrawable gradient = (GradientDrawable) find(R.id.background_image).getBackground();
        assertEquals(GradientDrawable.Orientation.RIGHT_LEFT, gradient.getOrientation());
    }

    @Test
    public void textSheetSetsTheTextItsAlignmentSizeColourAndFont() {
        // Tapping the text on the picture opens the text sheet.
        click(R.id.add_text);
        Fragment sheet = shown("TextAddFragment");
        TextView text = find(R.id.add_text);
        ((EditText) find(sheet, R.id.edit_view_text)).setText("Hello");
        // Typing in the sheet's field updates the text on the picture with no confirm step and no
        // looper run.
        assertEquals("Hello", text.getText().toString());

        click(sheet, R.id.alignment_right);
        // Right and left map to TEXT_END and TEXT_START, so they follow the text's layout
        // direction.
        assertEquals(View.TEXT_ALIGNMENT_TEXT_END, text.getTextAlignment());
        click(sheet, R.id.alignment_left);
        assertEquals(View.TEXT_ALIGNMENT_TEXT_START, text.getTextAlignment());

        ((SeekBar) find(sheet, R.id.font_size)).setProgress(30);
        // A seek bar progress of 30 reads back as a text size of 40 px.
        assertEquals(40, text.getTextSize(), 0.01);

        ColorSeekBar colours = find(sheet, R.id.text_color_seekbar);
        // A touch at the colour bar's right end gives white text.
        touch(colours, ACTION_DOWN, colours.getWidth(), 5);
        assertEquals(Color.WHITE, text.getCurrentTextColor());

        RecyclerView fonts = find(sheet, R.id.font_recycler);
        // Nineteen fonts are listed; tapping the first changes the typeface and paints that cell's
        // card with the selected colour.
        assertEquals(19, fonts.getAdapter().getItemCount());
        Typeface before = text.getTypeface();
        fonts.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertNotSame(before, text.getTypeface());
        CardView card = fonts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.font_item_card);
        assertEquals(activity.getColor(R.color.font_Selected), card.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void textSheetOpenedAgainHighlightsTheAlignmentInUse() {
        click(R.id.add_text);
        DialogFragment sheet = (DialogFragment) shown("TextAddFragment");
        click(sheet, R.id.alignment_right);
        sheet.dismiss();
        idle();
        click(R.id.add_text);
        assertEquals(activity.getColor(R.color.alignment_selected),
                ((ColorDrawable) find(shown("TextAddFragment"), R.id.alignment_right).getBackground()).getColor());
    }
}
