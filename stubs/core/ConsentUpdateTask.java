package core;

import android.app.Activity;

import app.camera.ConsentFormHandler;
import callbacks.FormErrorListener;
import consent.MainThread;
import support.RequestParams;
import tasks.TaskRunner;

/**
 * Stand-in for the consent SDK's consent-information update. There is no consent server here,
 * so the stored status stays as it is and the update succeeds: the editor's form step
 * (loadAdWebView) is posted to the main thread.
 */
public final class ConsentUpdateTask implements Runnable {
    public final TaskRunner runner;
    public final Activity activity;
    public final RequestParams params;
    public final ConsentFormHandler formHandler;
    public final FormErrorListener errorListener;

    public ConsentUpdateTask(TaskRunner runner, Activity activity, RequestParams params,
            ConsentFormHandler formHandler, FormErrorListener errorListener) {
        this.runner = runner;
        this.activity = activity;
        this.params = params;
        this.formHandler = formHandler;
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        MainThread.handler.post(() -> formHandler.owner.loadAdWebView());
    }
}
