/*
 * Shows a horizontal RecyclerView of frames in a bottom sheet. The fragment is the adapter's click
 * listener, and each selected frame drawable and its position are passed straight on to the host
 * listener.
 */
package com.fennonix.screenshotmaker;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.fennonix.screenshotmaker.Adapter.FrameAdapter;
import com.fennonix.screenshotmaker.Interface.FrameFragmentListener;

public class FrameFragment extends BottomSheetDialogFragment implements FrameAdapter.FrameClickedListener{

    FrameFragmentListener listener;
    RecyclerView recyclerView;

    public void setListener(FrameFragmentListener listener){
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_frame, container, false);


        // Passing this registers the fragment as the adapter's FrameClickedListener, which is how
        // taps reach onFrameSelected.
        FrameAdapter frameAdapter = new FrameAdapter(getContext(), this);
        recyclerView = view.findViewById(R.id.frame_recycler);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(frameAdapter);

        return view;
    }

    @Override
    public void onFrameSelected(Drawable frame, int position) {
        // Forwards unchanged, so setListener must have been called before any frame is tapped.
        listener.onNewFrameSelected(frame,position);
    }
}
