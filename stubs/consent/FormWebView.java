package consent;

import android.os.Handler;
import android.webkit.WebView;

import org.json.JSONObject;

import adclient.ClientInfo;

/**
 * Stand-in for the consent SDK's form web view. a(event, args) sends an event to the page on the
 * main handler; page events come back through the bridge.
 */
public class FormWebView extends WebView {
    public final WebViewBridge bridge;
    public final Handler handler;
    public final ClientInfo clientInfo;

    public FormWebView(WebViewBridge bridge, Handler handler, ClientInfo clientInfo) {
        super(bridge.context());
        this.bridge = bridge;
        this.handler = handler;
        this.clientInfo = clientInfo;
    }

    public void a(String event, String args) {
        String script = "if (window.consentForm && window.consentForm.onEvent) { window.consentForm.onEvent("
                + JSONObject.quote(event) + ", " + JSONObject.quote(args) + "); }";
        handler.post(() -> evaluateJavascript(script, null));
    }
}
