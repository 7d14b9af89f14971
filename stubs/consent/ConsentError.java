package consent;

import android.util.Log;

/**
 * Stand-in for the consent SDK's form error: a message and a code; create() logs it.
 */
public final class ConsentError {
    public final String message;
    public final int code;

    public ConsentError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public ConsentError create() {
        Log.w("ConsentError", code + ": " + message);
        return this;
    }
}
