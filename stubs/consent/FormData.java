package consent;

/**
 * Stand-in for the consent SDK's downloaded form: the page's base address and its HTML. With no
 * consent server none is downloaded; a test may make one.
 */
public final class FormData {
    public final String baseUrl;
    public final String html;

    public FormData(String baseUrl, String html) {
        this.baseUrl = baseUrl;
        this.html = html;
    }
}
