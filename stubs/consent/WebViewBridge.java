package consent;

import android.content.Context;

/**
 * Stand-in for the consent SDK's web-view bridge: the link a form's web view uses to report page
 * events to its presenter.
 */
public final class WebViewBridge {
    public static final String EVENT_LOADED = "loaded";

    public final FormPresenter presenter;

    public WebViewBridge(FormPresenter presenter) {
        this.presenter = presenter;
    }

    public Context context() {
        return presenter.context;
    }

    public void report(String event) {
        if (EVENT_LOADED.equals(event)) {
            presenter.onPageLoaded();
        }
    }
}
