package ads;

import android.content.Context;
import android.view.View;

import adclient.AdClient;

/**
 * Stand-in for the ads SDK's banner view. There is no ad server, so loadAd() only notes the
 * request with the client and the view shows nothing.
 */
public class BannerView extends View {
    public final AdClient client = new AdClient();

    public BannerView(Context context) {
        super(context);
    }

    public void loadAd() {
        client.requestLoad();
    }
}
