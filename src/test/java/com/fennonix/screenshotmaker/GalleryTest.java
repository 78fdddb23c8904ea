/*
 * Checks the gallery screen against three empty files in the app's save folder, stamped a week
 * apart so that list order can only come from modification time, not from name. Each test opens
 * the gallery from the drawer, taps a grid cell to bring up the full-image pager, and reads which
 * picture a page shows from its name label. The page on screen is found by scroll position, not by
 * pager index.
 */
package com.fennonix.screenshotmaker;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class GalleryTest extends AppTest {
    // Saved on 1 Feb, 12 Jan and 5 Jan: by name, 01022026 would come first and 12012026 last.
    private static final String NEWEST = "IMG01022026_100000.jpg";
    private static final String MIDDLE = "IMG12012026_100000.jpg";
    private static final String OLDEST = "IMG05012026_100000.jpg";
    /**
     * The save folder, kept to build expected file URIs and to check deletion.
     */
    private File folder;

    @Before
    public void saveThreePictures() throws IOException {
        // mkdirs creates the folder if it is absent.
        folder = new File(Environment.getExternalStorageDirectory(), "Screenshot Maker");
        folder.mkdirs();
        Calendar day = Calendar.getInstance();
        // Each file in the loop is stamped seven days after the one before, oldest name first.
        day.set(2026, Calendar.JANUARY, 5);
        for (String name : new String[] {OLDEST, MIDDLE, NEWEST}) {
            File file = new File(folder, name);
            // The files are empty; only their names and modification times are checked by the
            // tests.
            file.createNewFile();
            file.setLastModified(day.getTimeInMillis());
            day.add(Calendar.DAY_OF_MONTH, 7);
        }
    }

    /** Opens the gallery from the drawer and taps the cell at position. */
    private ViewPager openImage(int position) {
        navigate(R.id.nav_gallery);
        RecyclerView grid = find(R.id.list);
        // Three columns, and exactly the three files made before each test.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        View cell = grid.findViewHolderForAdapterPosition(position).itemView;
        // getX and getY are relative to the grid, the same space its touch events use, so the tap
        // lands at the cell's centre.
        float x = cell.getX() + cell.getWidth() / 2f, y = cell.getY() + cell.getHeight() / 2f;
        // A down and an up at one spot with no move between make a tap.
        touch(grid, ACTION_DOWN, x, y);
        touch(grid, ACTION_UP, x, y);
        idle();
        return find(shown("FULL_IMAGE_FRAGMENT"), R.id.imageViewpager);
    }

    /** The page the pager shows. */
    private static View page(ViewPager pager) {
        // Neighbouring pages are kept as children laid out beside the current one; only the
        // current page's left edge equals the scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static String name(ViewPager pager) {
        return ((TextView) page(pager).findViewById(R.id.image_name)).getText().toString();
    }

    @Test
    public void galleryListsSavedPicturesNewestFirstAndOpensTheTappedOne() {
        ViewPager pager = openImage(1);
        // Position 1 is the middle picture by time, and paging to 0 and 2 reaches the newest and
        // oldest, so the pager keeps the grid's order.
        assertEquals(MIDDLE, name(pager));
        pager.setCurrentItem(0, false);
        idle();
        assertEquals(NEWEST, name(pager));
        pager.setCurrentItem(2, false);
        idle();
        assertEquals(OLDEST, name(pager));
    }

    @Test
    public void fullImageSharesTogglesItsBarsDeletesAndGoesBackToANewGallery() {
        Fragment gallery = current();
        ViewPager pager = openImage(0);
        View page = page(pager);

        page.findViewById(R.id.share_image).performClick();
        // The share button starts a chooser whose wrapped intent is an ACTION_SEND carrying the
        // file URI of the picture shown.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(folder, NEWEST)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        View top = page.findViewById(R.id.image_detail_layout), bottom = page.findViewById(R.id.image_detail_down_layout);
        // A tap on the picture slides the top bar up 150 px and the bottom bar down 150 px; a
        // second tap brings them back to 0.
        page.findViewById(R.id.full_image).performClick();
        idle();
        assertEquals(-150, top.getTranslationY(), 0.01);
        assertEquals(150, bottom.getTranslationY(), 0.01);
        page.findViewById(R.id.full_image).performClick();
        idle();
        assertEquals(0, top.getTranslationY(), 0.01);

        // Delete removes the file from disk and its page from the pager, which then shows the
        // next-newest picture.
        page.findViewById(R.id.delete_image).performClick();
        idle();
        assertFalse(new File(folder, NEWEST).exists());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(MIDDLE, name(pager));

        // Back closes the full image and a new gallery fragment is shown, listing the two files
        // left.
        activity.onBackPressed();
        idle();
        assertNull(shown("FULL_IMAGE_FRAGMENT"));
        assertNotSame(gallery, current());
        assertTrue(current() instanceof GalleryFragment);
        assertEquals(2, ((RecyclerView) find(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void fullImageStaysOnTheSamePictureWhenTheScreenTurns() {
        openImage(1);
        // recreate rebuilds the activity and its fragments, so the activity reference is taken
        // again before finding views.
        controller.recreate();
        activity = controller.get();
        // The restored state keeps both the open picture and the gallery beneath it.
        assertEquals(MIDDLE, name(find(shown("FULL_IMAGE_FRAGMENT"), R.id.imageViewpager)));
        assertTrue(current() instanceof GalleryFragment);
    }
}
