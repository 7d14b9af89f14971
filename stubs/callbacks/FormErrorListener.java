package callbacks;

import android.util.Log;

import consent.ConsentError;

/**
 * Stand-in for the consent SDK's form-error listener: logs the error and keeps the last one.
 */
public final class FormErrorListener {
    public volatile ConsentError lastError;

    public FormErrorListener() {}

    public void onFormError(ConsentError error) {
        Log.w("FormErrorListener", error.code + ": " + error.message);
        lastError = error;
    }
}
