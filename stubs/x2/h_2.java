package x2;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Stand-in for the consent SDK's form lifecycle watcher: when the activity the form is shown
 * over is destroyed, the form's dialog is dismissed and the watcher unregisters itself.
 */
public final class h_2 implements Application.ActivityLifecycleCallbacks {
    public final j_2 form;
    public final Activity activity;

    public h_2(j_2 form, Activity activity) {
        this.form = form;
        this.activity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (destroyed != activity) {
            return;
        }
        Dialog dialog = form.f;
        if (dialog != null) {
            dialog.dismiss();
            form.f = null;
        }
        if (form.a != null) {
            form.a.unregisterActivityLifecycleCallbacks(this);
        }
        form.k.compareAndSet(this, null);
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity a) {}

    @Override
    public void onActivityResumed(Activity a) {}

    @Override
    public void onActivityPaused(Activity a) {}

    @Override
    public void onActivityStopped(Activity a) {}

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {}
}
