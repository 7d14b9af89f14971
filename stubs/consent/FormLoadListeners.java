package consent;

import app.camera.ConsentFormHandler;
import callbacks.FormErrorListener;

/**
 * Stand-in for the consent SDK's pair of form-load listeners: the one given the loaded form
 * and the one given a load failure.
 */
public final class FormLoadListeners {
    public final ConsentFormHandler formHandler;
    public final FormErrorListener errorListener;

    public FormLoadListeners(ConsentFormHandler formHandler, FormErrorListener errorListener) {
        this.formHandler = formHandler;
        this.errorListener = errorListener;
    }
}
