package support;

/**
 * Stand-in for the consent SDK's request parameters: only the under-age-of-consent flag.
 */
public final class RequestParams {
    public boolean underAgeOfConsent;

    public RequestParams() {}

    public RequestParams(RequestParams other) {
        this.underAgeOfConsent = other.underAgeOfConsent;
    }
}
