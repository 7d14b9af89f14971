// Stand-in for the settle step of Material's SwipeDismissBehavior: keeps the drag helper settling
// on each animation frame, and hides the view once a dismissing settle ends.
package androidx.lifecycle;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class m0_2 implements Runnable {
    public final SwipeDismissBehavior behavior;
    public final View view;
    public final boolean dismiss;

    public m0_2(SwipeDismissBehavior behavior, View view, boolean dismiss) {
        this.behavior = behavior;
        this.view = view;
        this.dismiss = dismiss;
    }

    @Override
    public void run() {
        if (behavior.a.continueSettling()) {
            view.postOnAnimation(this);
        } else if (dismiss) {
            view.setVisibility(View.GONE);
        }
    }
}
