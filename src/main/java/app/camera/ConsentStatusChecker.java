/*
 * Reads the stored consent status, discarding the value, then has the form handler's owner load
 * its ad web view.
 */
package app.camera;

public final class ConsentStatusChecker {
    public final ConsentFormHandler handler;

    public ConsentStatusChecker(ConsentFormHandler consentFormHandler) {
        this.handler = consentFormHandler;
    }

    public final void checkConsentStatus() {
        this.handler.owner.consentInformation.consentStore.preferences.getInt("consent_status", 0);
        this.handler.owner.loadAdWebView();
    }
}
