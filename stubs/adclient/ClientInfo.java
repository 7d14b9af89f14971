package adclient;

/**
 * Stand-in for the SDK's client information: plain facts about this app and device.
 */
public final class ClientInfo {
    public final String packageName;
    public final int sdkVersion;

    public ClientInfo(String packageName, int sdkVersion) {
        this.packageName = packageName;
        this.sdkVersion = sdkVersion;
    }
}
