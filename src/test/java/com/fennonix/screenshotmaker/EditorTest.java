package com.fennonix.screenshotmaker;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;

import java.io.IOException;

public class EditorTest extends AppTest {
    private static final int[] MENUS = {R.id.layoutFabSave, R.id.layoutFabFrames, R.id.layoutFabImages,
            R.id.layoutFabBackground, R.id.layoutFabFrameType};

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
        touch(find(R.id.framelayout), ACTION_DOWN, 10, 300);
        assertMenus(View.INVISIBLE, R.drawable.ic_add_black_24dp);
        click(R.id.fabAdd);
        click(R.id.fabAdd);
        assertMenus(View.INVISIBLE, R.drawable.ic_add_black_24dp);
    }

    /** Two fingers 20 px apart side by side move to 40 px apart one above the other. */
    static void pinchAndTurn(View view) {
        touch(view, ACTION_DOWN, 10, 10);
        touch(view, ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 10, 10, 30, 10);
        touch(view, ACTION_MOVE, 10, 10, 10, 50);
    }

    @Test
    public void pickedScreenshotShowsAndMovesAndScalesWithoutTurning() throws IOException {
        menu(R.id.layoutFabImages);
        pickImage();
        ImageView shot = find(R.id.photo_screenshot);
        assertNotNull(shot.getDrawable());

        touch(shot, ACTION_DOWN, 10, 10);
        touch(shot, ACTION_MOVE, 60, 40);
        touch(shot, ACTION_UP, 60, 40);
        assertEquals(50, shot.getTranslationX(), 0.01);
        assertEquals(30, shot.getTranslationY(), 0.01);

        pinchAndTurn(shot);
        assertEquals(2, shot.getScaleX(), 0.01);
        assertEquals(2, shot.getScaleY(), 0.01);
        assertEquals(0, shot.getRotation(), 0.01);
    }
}
