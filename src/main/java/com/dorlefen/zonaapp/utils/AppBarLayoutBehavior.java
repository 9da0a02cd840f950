/*
 * A DragCallback is set once in the constructor, and its canDrag answers false for every bar,
 * which tells AppBarLayout.Behavior to ignore touch drags on the bar itself.
 */
package com.dorlefen.zonaapp.utils;

import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;

/**
 * The detail screen's app bar moves only with the scrolled content: dragging the bar itself does
 * nothing.
 */
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {

    public AppBarLayoutBehavior() {
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
    }
}
