package x2;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import consent.FormWebView;

/**
 * Stand-in for the consent SDK's loaded consent form: its web view, the dialog it is shown in,
 * and the state of the one-shot show.
 */
public final class j_2 {
    /** Holds the activity the form is shown over. */
    public static final class Host {
        public Activity a;
    }

    public final AtomicBoolean h = new AtomicBoolean();
    public final Application a;
    public final AtomicReference<Object> k = new AtomicReference<>();
    public final AtomicReference<Object> j = new AtomicReference<>();
    public final Host b = new Host();
    public final FormWebView g;
    public Dialog f;

    public j_2(Application application, FormWebView webView) {
        this.a = application;
        this.g = webView;
    }
}
