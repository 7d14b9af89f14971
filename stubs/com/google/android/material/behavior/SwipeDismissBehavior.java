// Stand-in for Material's SwipeDismissBehavior, holding the settings and drag helper that the
// swipe-to-dismiss drag callback reads.
package com.google.android.material.behavior;

import android.view.View;

import draghelper.ViewDragHelper;

public class SwipeDismissBehavior {
    /** Drag helper that settles the released view. */
    public ViewDragHelper a = new ViewDragHelper();
    /** Set while the parent's touch interception is being switched off. */
    public boolean c;
    /** Swipe direction: 0 start-to-end, 1 end-to-start, 2 either way. */
    public int d = 2;
    /** Fraction of the width a drag must reach to dismiss. */
    public float e = 0.5f;
    /** Fraction of the width where fading starts. */
    public float f = 0.0f;
    /** Fraction of the width where the view is fully faded. */
    public float g = 0.5f;

    /** Whether this view may be swiped. */
    public boolean r(View view) {
        return view != null;
    }
}
