/*
 * Turns taps on a RecyclerView into item callbacks. Each event the list offers for interception is
 * checked for a child under the finger and, only if one is there, fed to a gesture detector that
 * reports a completed single tap; the listener then gets that child and its adapter position.
 * Interception is never claimed, so the list keeps every event for scrolling and for its
 * children's own clicks.
 */
package com.fennonix.screenshotmaker;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells the listener which child of the list a single tap hit, with its adapter position; every
 * touch passes on to the list.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Fragment fragment, OnItemClickListener listener) {
        this.listener = listener;
        // The detector's other callbacks keep their false defaults, so onTouchEvent returns true
        // only for the up event that ends a single tap.
        gestureDetector = new GestureDetector(fragment.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Because of the short circuit, events over empty space are not fed to the detector at
        // all.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION when the tapped child no longer has an
            // adapter position.
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        return false;
    }

    /**
     * Never called, since onInterceptTouchEvent never returns true.
     */
    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
