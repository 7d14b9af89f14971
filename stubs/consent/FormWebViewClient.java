package consent;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the consent SDK's form web-view client: a finished page load is reported as
 * "loaded" to the web view's bridge, which tells the presenter.
 */
public final class FormWebViewClient extends WebViewClient {
    public final FormWebView formView;

    public FormWebViewClient(FormWebView formView) {
        this.formView = formView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        formView.bridge.report(WebViewBridge.EVENT_LOADED);
    }
}
