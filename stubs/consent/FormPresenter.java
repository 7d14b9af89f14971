package consent;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the consent SDK's form presenter. When the page has loaded it hands the loaded
 * form to the listeners on the main thread, once; the load timeout reports an error instead,
 * unless the form was already handed over. Whichever comes first settles the load.
 */
public final class FormPresenter {
    public final Context context;
    public final FormEnvironment environment;
    public FormWebView webView;
    public final AtomicReference<FormLoadListeners> listenerRef = new AtomicReference<>();
    public final FormData formData;
    private final AtomicBoolean settled = new AtomicBoolean();

    public FormPresenter(ConsentComponents components, FormData formData) {
        this.context = components.appContext;
        this.formData = formData;
        this.environment = new FormEnvironment(this);
    }

    /** The page has finished loading: hand the loaded form to the form handler. */
    public void onPageLoaded() {
        onMainThread(() -> {
            if (!settled.compareAndSet(false, true)) {
                return;
            }
            Application application = context instanceof Application ? (Application) context : null;
            x2.j_2 form = new x2.j_2(application, webView);
            FormLoadListeners listeners = listenerRef.get();
            if (listeners != null && listeners.formHandler != null) {
                listeners.formHandler.b(form);
            }
        });
    }

    /** The load took too long: report it unless the form was already handed over. */
    public void onLoadTimeout() {
        onMainThread(() -> {
            if (!settled.compareAndSet(false, true)) {
                return;
            }
            ConsentError error = new ConsentError("Form load timed out.", 2).create();
            FormLoadListeners listeners = listenerRef.get();
            if (listeners != null && listeners.errorListener != null) {
                listeners.errorListener.onFormError(error);
            }
        });
    }

    private static void onMainThread(Runnable step) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            step.run();
        } else {
            MainThread.handler.post(step);
        }
    }
}
