package adclient;

/**
 * Stand-in for the ads SDK's banner client: holds the delegate, which is made on the first load
 * request. There is no ad server, so requests are only counted.
 */
public final class AdClient {
    public AdDelegate delegate;
    public int loadRequests;

    public void requestLoad() {
        if (delegate == null) {
            delegate = new AdDelegate();
        }
        loadRequests++;
    }
}
