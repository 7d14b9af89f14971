/*
 * Checks the consent flow and the ad banner that ImgDesp sets up. Each test seeds the stored
 * consent status, and optionally a pending form for the loader, before building the activity. It
 * then waits for the consent update executor and drains the main looper. The 10 s form-load
 * timeout is a main-looper message holding a j_2 of mode 14; presenter() finds it to reach the
 * FormPresenter and its WebView, and timing is then driven by advancing the looper clock.
 */
package com.valrolio.picturemaskify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.webkit.WebView;
import adclient.AdDelegate;
import ads.BannerView;
import androidx.activity.j_2;
import app.camera.ConsentFormHandler;
import consent.ConsentComponents;
import consent.FormData;
import consent.FormLoader;
import consent.FormPresenter;
import consent.FormWebViewClient;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ConsentBannerTest {
    private Application app;
    private FormLoader loader;
    private ActivityController<ImgDesp> controller;
    private ImgDesp activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        loader = ConsentComponents.of(app).formLoaderProvider.get();
    }

    private void start(int status, boolean withForm) throws Exception {
        // commit() writes synchronously, so the status is stored before the activity is built.
        app.getSharedPreferences("consent", 0).edit().putInt("consent_status", status).commit();
        if (withForm) loader.pendingFormData.set(new FormData("https://form.example/", "<p>form</p>"));
        controller = Robolectric.buildActivity(ImgDesp.class).setup();
        activity = controller.get();
        CountDownLatch done = new CountDownLatch(1);
        // Posts a countdown to the update runner's executor and blocks until it runs, so the test
        // only goes on once that executor has reached work queued behind setup. Idling the main
        // looper then delivers anything that work posted back.
        activity.consentInformation.updateRunner.executor.execute(done::countDown);
        done.await();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The presenter held by the pending 10 s timeout (j_2 mode 14).
    private FormPresenter presenter() {
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        // Walks the queued messages in order through the private next links and takes the first
        // mode-14 j_2. If none is queued, m ends as null and the test fails here.
        while (!(m.getCallback() instanceof j_2 && ((j_2) m.getCallback()).mode == 14)) {
            m = ReflectionHelpers.getField(m, "next");
        }
        return (FormPresenter) ((j_2) m.getCallback()).target;
    }

    private long logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    @Test
    public void startWithoutFormReportsNoFormAndKeepsStatus() throws Exception {
        start(1, false);
        // Eleven seconds passes the 10 s timeout, so any timeout error would already have been
        // logged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(1, logged("ConsentError", "3: No available form can be built."));
        // Exactly one ConsentError entry shows that no timeout is armed when no form was built.
        assertEquals(1, ShadowLog.getLogsForTag("ConsentError").size()); // no form, no timeout
        assertEquals(1, activity.consentInformation.consentStore.preferences.getInt("consent_status", 0));
    }

    @Test
    public void formLoadsTimesOutOrIsHandedOver() throws Exception {
        start(2, true);
        FormPresenter p = presenter();
        WebView web = p.webView;
        assertEquals(0, shadowOf(web).getBackgroundColor());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(web).getWebViewClient() instanceof FormWebViewClient);
        assertEquals("https://form.example/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals("<p>form</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        // Ten seconds with no page-finished call fires the timeout, which reports its error to the
        // listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Form load timed out.", p.listenerRef.get().errorListener.lastError.message);
        // A page that finishes after the timeout must not show a dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://form.example/");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog()); // too late

        // A second load queues a fresh timeout. The first one has already fired and left the
        // queue, so presenter() now returns the new presenter.
        activity.loadAdWebView();
        FormPresenter q = presenter();
        shadowOf(q.webView).getWebViewClient().onPageFinished(q.webView, "https://form.example/");
        // Here the page finishes first, so the dialog shows the WebView and running past 10 s
        // records no error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertSame(q.webView.getRootView(), ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertNull(q.listenerRef.get().errorListener.lastError);
    }

    @Test
    public void formShowsOnceOnlyForStatusTwo() throws Exception {
        start(2, true);
        x2.j_2 form = new x2.j_2(app, presenter().webView);
        ConsentFormHandler handler = new ConsentFormHandler(activity);
        // The first pass with status 2 shows one full-screen dialog: -1 is MATCH_PARENT for both
        // width and height.
        handler.b(form);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertSame(form.g.getRootView(), dialog.getWindow().getDecorView());
        assertEquals(-1, dialog.getWindow().getAttributes().width);
        assertEquals(-1, dialog.getWindow().getAttributes().height);
        assertTrue(shadowOf(form.g).getLastEvaluatedJavascript().contains("\"UMP_messagePresented\""));

        // Clearing the pending data makes the second pass log two errors, one for the repeated
        // show and one because no new form can be built, and it shows no second dialog.
        loader.pendingFormData.set(null);
        handler.b(form);
        assertEquals(1, logged("ConsentError", "3: ConsentForm#show can only be invoked once."));
        assertEquals(1, logged("ConsentError", "3: No available form can be built."));
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // With status 1 stored, a fresh form on the same WebView is not shown at all.
        activity.consentInformation.consentStore.preferences.edit().putInt("consent_status", 1).commit();
        x2.j_2 other = new x2.j_2(app, form.g);
        handler.b(other);
        assertFalse(other.h.get());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void bannerFollowsLifecycle() throws Exception {
        start(0, false);
        BannerView banner = (BannerView) activity.adContainer.getChildAt(0);
        assertSame(banner, activity.adView);
        assertEquals(1, banner.client.loadRequests);
        controller.pause();
        // Each lifecycle step of the controller is expected to reach the banner's delegate, seen
        // through lastCall.
        assertEquals("pause", banner.client.delegate.lastCall);
        controller.resume();
        assertEquals("resume", banner.client.delegate.lastCall);
        // The replacement delegate throws on pause, so the pause below must log the
        // RemoteException under Ads instead of letting it escape the activity.
        banner.client.delegate = new AdDelegate() {
            @Override
            public void pause() throws RemoteException {
                throw new RemoteException("gone");
            }
        };
        controller.pause();
        assertTrue(ShadowLog.getLogsForTag("Ads").get(0).throwable instanceof RemoteException);
        controller.stop().destroy();
        assertEquals("destroy", banner.client.delegate.lastCall);
    }
}
