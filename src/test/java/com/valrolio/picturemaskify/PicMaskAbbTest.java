/*
 * Checks the about screen PicMaskAbb: its version label and five touch rows. tap() sends a down
 * and an up at the same point and returns the background seen between them. Each row test can
 * therefore check the pressed k drawable and that release restores the normal one. Each row's
 * intent is then read from the activity's record of started activities.
 */
package com.valrolio.picturemaskify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PicMaskAbbTest {
    private PicMaskAbb abb;

    @Before
    public void start() {
        abb = Robolectric.buildActivity(PicMaskAbb.class).setup().get();
    }

    private void touch(View v, int action) {
        // Both events carry time 0, so a press and its release look simultaneous.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
    }

    /** Presses and releases the row; returns the pressed background's resource id. */
    private int tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN);
        int pressed = shadowOf(v.getBackground()).getCreatedFromResId();
        touch(v, MotionEvent.ACTION_UP);
        return pressed;
    }

    private Intent next() {
        return shadowOf(abb).getNextStartedActivity();
    }

    private int bg(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void versionTextShowsManifestVersionName() {
        assertEquals("V 1.0", abb.txtVers.getText().toString());
    }

    @Test
    public void webAndTubeRowsSwapBackgroundAndOpenTheirPages() {
        assertEquals(R.drawable.webk, tap(abb.layWeb));
        assertEquals(R.drawable.web, bg(abb.layWeb));
        Intent web = next();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The page comes from a string resource, so the test compares against that same resource.
        assertEquals(Uri.parse(abb.getString(R.string.strmweb)), web.getData());

        assertEquals(R.drawable.cttubek, tap(abb.layTube));
        assertEquals(R.drawable.cttube, bg(abb.layTube));
        Intent tube = next();
        assertEquals(Intent.ACTION_VIEW, tube.getAction());
        assertEquals(Uri.parse(abb.getString(R.string.strtub)), tube.getData());
    }

    @Test
    public void proRowOpensMarketThenFallsBackToStorePage() {
        // The first tap runs with activity checks off, so the market link is recorded even though
        // no app could open it.
        assertEquals(R.drawable.adsk, tap(abb.layAds));
        assertEquals(R.drawable.ads, bg(abb.layAds));
        Intent market = next();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.valrolio.picturemaskifypro", market.getDataString());

        // No app takes market:, a browser takes https.
        shadowOf(abb.getApplication()).checkActivities(true);
        String page = "https://play.google.com/store/apps/details?id=com.valrolio.picturemaskifypro";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // With checkActivities on, starting an intent that nothing resolves throws, and only the
        // https page has a resolver, so the next recorded start is expected to be that page.
        shadowOf(abb.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        tap(abb.layAds);
        assertEquals(page, next().getDataString());
    }

    @Test
    public void shareRowOffersStoreLinkAsPlainText() {
        assertEquals(R.drawable.ctsharek, tap(abb.layShare));
        assertEquals(R.drawable.ctshare, bg(abb.layShare));
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Chooser title", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("http://play.google.com/store/apps/details?id=com.valrolio.picturemaskify",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // Only text is shared: with no stream extra and no read grant, no file or content URI is
        // exposed.
        assertFalse(send.hasExtra(Intent.EXTRA_STREAM));
        assertEquals(0, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void mailRowOffersMailToPostmaster() {
        assertEquals(R.drawable.ctmailk, tap(abb.layMail));
        assertEquals(R.drawable.ctmail, bg(abb.layMail));
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send email...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        // A SENDTO with mailto data is offered only to mail apps, and the address travels in the
        // scheme-specific part.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("postmaster@developer.example", mail.getData().getSchemeSpecificPart());
        assertEquals("picturemaskify:", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
