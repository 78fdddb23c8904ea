/*
 * Checks the start screen, switching screens from the drawer, and the expiry check that runs when
 * the editor is shown. A stored subscription whose expiry lies a minute in the past is switched
 * off both in the PRO_DETAIL preferences and in the editor's static flag, while one a minute ahead
 * stays on. Each drawer pick builds a new editor, which makes that check run again.
 */
package com.fennonix.screenshotmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTheEditorInTheDrawerLayout() {
        assertNotNull(find(R.id.drawer_layout));
        assertNotNull(editor);
        assertNotNull(find(R.id.framelayout));
    }

    @Test
    public void drawerEntriesReplaceTheScreen() {
        navigate(R.id.nav_gallery);
        assertTrue(current() instanceof GalleryFragment);
        navigate(R.id.nav_info);
        assertTrue(current() instanceof InfoFragment);
        navigate(R.id.nav_editor);
        assertTrue(current() instanceof ScreenshotEditorFragment);
    }

    @Test
    public void checkProsubEndsAPastSubscriptionAndKeepsAFutureOne() {
        SharedPreferences prefs = activity.getSharedPreferences("PRO_DETAIL", Context.MODE_PRIVATE);
        // Expiry strings use this layout, with three spaces between date and time.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy   HH:mm:ss");
        prefs.edit().putBoolean("isProSub", true)
                .putString("SUB_EXPIRY_DATE", format.format(new Date(System.currentTimeMillis() - 60_000))).commit();
        navigate(R.id.nav_editor);
        // The default of true means this passes only if false was actually stored.
        assertFalse(prefs.getBoolean("isProSub", true));
        assertFalse(ScreenshotEditorFragment.isProSub);

        prefs.edit().putBoolean("isProSub", true)
                .putString("SUB_EXPIRY_DATE", format.format(new Date(System.currentTimeMillis() + 60_000))).commit();
        navigate(R.id.nav_editor);
        // The default of false here means only a stored true passes.
        assertTrue(prefs.getBoolean("isProSub", false));
        assertTrue(ScreenshotEditorFragment.isProSub);
    }
}
