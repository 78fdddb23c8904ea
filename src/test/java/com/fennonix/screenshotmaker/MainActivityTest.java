package com.fennonix.screenshotmaker;

import static org.junit.Assert.assertTrue;

import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsEditorAndDrawerSwitchesScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(current(activity) instanceof ScreenshotEditorFragment);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        Menu menu = nav.getMenu();
        menu.performIdentifierAction(R.id.nav_gallery, 0);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(current(activity) instanceof GalleryFragment);
    }

    private Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.replacement_layout);
    }
}
