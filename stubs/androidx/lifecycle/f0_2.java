package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for AndroidX's process lifecycle owner. It follows the application's activities (found
 * through the first observer that is a Context) and calls f(this) on its observers whenever the app
 * comes to the foreground, i.e. the started-activity count goes from 0 to 1. Counting uses the
 * post-started/post-stopped callbacks, so the activity's own started callbacks have already run.
 */
public final class f0_2 implements r_2, Application.ActivityLifecycleCallbacks {
    public static final f0_2 k = new f0_2();

    public final ObserverRegistry h = new ObserverRegistry() {
        @Override
        protected void onAdded(d_2 observer) {
            follow(observer);
        }
    };

    private Application application;
    private int started;

    private f0_2() {
    }

    @Override
    public ObserverRegistry g() {
        return h;
    }

    private void follow(d_2 observer) {
        if (!(observer instanceof Context)) {
            return;
        }
        Context context = ((Context) observer).getApplicationContext();
        if (!(context instanceof Application) || context == application) {
            return;
        }
        // A new application means a new process (as between tests): forget the old one.
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            h.retainOnly(observer);
        }
        application = (Application) context;
        started = 0;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        started++;
        if (started == 1) {
            for (d_2 observer : h.snapshot()) {
                observer.f(this);
            }
        }
    }

    @Override
    public void onActivityPostStopped(Activity activity) {
        if (started > 0) {
            started--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
