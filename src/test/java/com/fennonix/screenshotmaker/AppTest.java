package com.fennonix.screenshotmaker;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.navigation.NavigationView;
import com.karumi.dexter.Dexter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

/** Launches MainActivity with the editor, as a user starts the app, and drives its views. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    ScreenshotEditorFragment editor;

    @Before
    public void launch() {
        ScreenshotEditorFragment.isProUsed = false;
        ScreenshotEditorFragment.no_of_rewarded_ads = 0;
        RewardedAd.adAvailable = false;
        BillingClient.clearPurchases();
        // Dexter keeps its instance, and a request left open, in a static field.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        editor = (ScreenshotEditorFragment) current();
        // With no stored expiry, checkProsub takes "now" to the second, which counts as not past
        // when both of its clocks read a whole second: a free user starts every test.
        ScreenshotEditorFragment.isProSub = false;
    }

    Fragment current() {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.replacement_layout);
    }

    /** The fragment shown under tag, such as a bottom sheet, once the looper has run. */
    Fragment shown(String tag) {
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static <T extends View> T find(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    <T extends View> T find(int id) {
        return activity.findViewById(id);
    }

    void click(int id) {
        find(id).performClick();
        idle();
    }

    static void click(Fragment fragment, int id) {
        find(fragment, id).performClick();
        idle();
    }

    /** Picks an entry of the drawer. */
    void navigate(int item) {
        ((NavigationView) find(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Opens the editor's add menu and taps one of its entries. */
    void menu(int id) {
        click(R.id.fabAdd);
        click(id);
    }

    /** Runs what the main looper has due within a second: clicks, transactions, animations. */
    static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void grantStorage() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Answers the ACTION_PICK the app started with a gallery picture, a PNG the test serves. */
    Uri pickImage() throws IOException {
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (!Intent.ACTION_PICK.equals(pick.getAction()) || !"image/*".equals(pick.getType())) {
            throw new AssertionError("no image pick: " + pick);
        }
        Uri uri = Uri.parse("content://picker/" + SystemClock.uptimeMillis());
        shadowOf(activity.getContentResolver()).registerInputStream(uri, activity.getAssets().open("frames/frame1.png"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        return uri;
    }

    /** A touch of one finger (x1, y1) or, with x2 and y2, of two. */
    static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
