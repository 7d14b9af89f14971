package consent;

import android.content.Context;
import android.os.Build;

import adclient.ClientInfo;

/**
 * Stand-in for the consent SDK's client-information provider: describes this app and device
 * from local facts only.
 */
public final class ClientInfoProvider {
    private final Context context;

    public ClientInfoProvider(Context context) {
        this.context = context;
    }

    public ClientInfo get() {
        return new ClientInfo(context.getPackageName(), Build.VERSION.SDK_INT);
    }
}
