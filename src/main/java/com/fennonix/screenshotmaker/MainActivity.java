/*
 * Hosts a navigation drawer over the replacement_layout container and swaps whole screens into it:
 * the editor when the activity first starts, then whichever of gallery, info or editor is picked
 * from the drawer menu. The drawer toggle built in onCreate links the action bar's home button to
 * the drawer, and it only works because onOptionsItemSelected passes taps on to it.
 */
package com.fennonix.screenshotmaker;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

/**
 * The start: a drawer over replacement_layout, which shows the editor first and then the screen
 * picked in the drawer.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The two strings are what the toggle announces for opening and closing the drawer.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Sets the home icon to match the drawer's current open or closed state.
        drawerToggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        // Only on a first start: after a recreate the fragment manager restores the screen that
        // was showing, and adding an editor here would replace it.
        if (savedInstanceState == null) {
            showFragment(new ScreenshotEditorFragment());
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toggle takes the home button and opens or closes the drawer; any other item goes to
        // the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each pick builds a new fragment, even for the screen already shown; any id other than
        // gallery or info, nav_editor included, gives the editor.
        if (item.getItemId() == R.id.nav_gallery) {
            showFragment(new GalleryFragment());
        } else if (item.getItemId() == R.id.nav_info) {
            showFragment(new InfoFragment());
        } else {
            showFragment(new ScreenshotEditorFragment());
        }
        drawerLayout.closeDrawers();
        // Returning true marks the picked item as selected in the drawer.
        return true;
    }

    private void showFragment(Fragment fragment) {
        // Replace removes whatever fragment holds the container, and with no back stack entry Back
        // does not return to it; commit runs later on the main thread, not at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.replacement_layout, fragment).commit();
    }
}
