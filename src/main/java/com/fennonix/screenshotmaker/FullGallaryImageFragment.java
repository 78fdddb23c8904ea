/*
 * Shows the saved image files as swipeable full-size pages, opened at the one the user tapped. The
 * list and start index come straight from the constructor. When the system recreates the fragment
 * through the empty constructor, onCreateView reads them back from the argument bundle instead.
 * Either way they feed a FullImageAdapter set on the ViewPager. When its view is torn down, the
 * fragment puts a new GalleryFragment into the replacement layout.
 */
package com.fennonix.screenshotmaker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.fennonix.screenshotmaker.Adapter.FullImageAdapter;

import java.io.File;
import java.util.ArrayList;

public class FullGallaryImageFragment extends Fragment {
    ViewPager imageViewPager;
    FullImageAdapter fullImageAdapter;
    ArrayList<File> data;
    int clickedPosition;

    // Constructor
    public FullGallaryImageFragment(ArrayList<File> data, int clickedPosition)
    {
        this.data = data;
        this.clickedPosition = clickedPosition;
        // Kept in the arguments too, so the system can make this fragment again after a rotation.
        Bundle arguments = new Bundle();
        arguments.putSerializable("data", data);
        arguments.putInt("clickedPosition", clickedPosition);
        setArguments(arguments);
    }

    /**
     * Needed by the system to recreate the fragment. The fields then stay null and zero until
     * onCreateView reads them from the arguments.
     */
    public FullGallaryImageFragment() { }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_gallary_image, container, false);
        // A null list means the empty constructor was used, so both values are restored from the
        // bundle. requireArguments throws if no arguments were ever set.
        if (data == null) {
            data = (ArrayList<File>) requireArguments().getSerializable("data");
            clickedPosition = requireArguments().getInt("clickedPosition");
        }
        imageViewPager = view.findViewById(R.id.imageViewpager);
        fullImageAdapter = new FullImageAdapter(getContext(), data);
        imageViewPager.setAdapter(fullImageAdapter);
        // Jumps the pager to the tapped index, so position 4 opens on the fifth entry of the same
        // list.
        imageViewPager.setCurrentItem(clickedPosition);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removing current Fragment and adding Gallary Fragment.
        Fragment galleryFragment = new GalleryFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.replacement_layout, galleryFragment, "GALLERY_FRAGMENT");
        // Allowing state loss lets the swap go through even when it runs after the host's state
        // has already been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
