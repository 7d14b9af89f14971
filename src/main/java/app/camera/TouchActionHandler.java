/*
 * Serves as the touch listener for several widgets, choosing its behaviour by the action code
 * given at construction. Codes 0 to 4 drive buttons on a PicMaskAbb: a press swaps in the pressed
 * background, and the release restores the normal one and starts an activity, so a tap fires only
 * on release. Any other code treats the target as an m2_2 and delays or cancels its runnable t
 * around a popup. Codes 0 to 4 return true and consume the event, while the other path returns
 * false so the view's own handling still runs.
 */
package app.camera;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.m2_2;
import androidx.appcompat.widget.q3_2;

import com.valrolio.picturemaskify.PicMaskAbb;
import com.valrolio.picturemaskify.R;

import java.util.ArrayList;

public final class TouchActionHandler implements View.OnTouchListener {
    public final int action;
    public final Object target;
    public TouchActionHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (action) {
            case 0: {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The target is cast on each event; a target of another class throws
                    // ClassCastException here.
                    PicMaskAbb picmaskabb = (PicMaskAbb) target;
                    picmaskabb.layWeb.setBackgroundResource(R.drawable.webk);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    PicMaskAbb picmaskabb = (PicMaskAbb) target;
                    picmaskabb.layWeb.setBackgroundResource(R.drawable.web);
                    // The link comes from a string resource, so it can be changed without touching
                    // this code.
                    String urlLabel = picmaskabb.getString(R.string.strmweb);
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(urlLabel));
                    picmaskabb.startActivity(intent);
                }
                return true;
            }
            case 1: {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PicMaskAbb picmaskabb = (PicMaskAbb) target;
                    picmaskabb.layAds.setBackgroundResource(R.drawable.adsk);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    PicMaskAbb picmaskabb = (PicMaskAbb) target;
                    picmaskabb.layAds.setBackgroundResource(R.drawable.ads);
                    try {
                        // The market: scheme is tried first; if no app handles it, the same
                        // package page opens as a web link.
                        picmaskabb.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + picmaskabb.proPackageName)));
                    } catch (ActivityNotFoundException e) {
                        picmaskabb.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + picmaskabb.proPackageName)));
                    }
                }
                return true;
            }
            case 2: {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PicMaskAbb picmaskabb = (PicMaskAbb) target;
                    picmaskabb.layTube.setBackgroundResource(R.drawable.cttubek);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    PicMaskAbb picmaskabb = (PicMaskAbb) target;
                    picmaskabb.layTube.setBackgroundResource(R.drawable.cttube);
                    // strTub is read at release time, so its value at that moment decides which
                    // page opens.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(picmaskabb.strTub));
                    picmaskabb.startActivity(intent);
                }
                return true;
            }
            case 3: {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PicMaskAbb picmaskabb = (PicMaskAbb) target;
                    picmaskabb.layShare.setBackgroundResource(R.drawable.ctsharek);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    PicMaskAbb picmaskabb = (PicMaskAbb) target;
                    picmaskabb.layShare.setBackgroundResource(R.drawable.ctshare);
                    // The shared text carries a store link built from this app's own package name,
                    // unlike code 1, which uses proPackageName.
                    q3_2 shareBuilder = new q3_2(picmaskabb, 1);
                    Intent shareIntent = shareBuilder.b;
                    shareIntent.setType("text/plain");
                    shareBuilder.c = "Chooser title";
                    shareIntent.putExtra("android.intent.extra.TEXT", (CharSequence) ("http://play.google.com/store/apps/details?id=" + picmaskabb.getPackageName()));
                    Context context = shareBuilder.a;
                    ArrayList toList = shareBuilder.d;
                    // Each recipient list is copied into the intent only when set, then nulled so
                    // it is not added again.
                    if (toList != null) {
                        shareBuilder.a("android.intent.extra.EMAIL", toList);
                        shareBuilder.d = null;
                    }

                    ArrayList ccList = (ArrayList) shareBuilder.e;
                    if (ccList != null) {
                        shareBuilder.a("android.intent.extra.CC", ccList);
                        shareBuilder.e = null;
                    }

                    ArrayList bccList = shareBuilder.f;
                    if (bccList != null) {
                        shareBuilder.a("android.intent.extra.BCC", bccList);
                        shareBuilder.f = null;
                    }

                    ArrayList streams = shareBuilder.g;
                    // The stream count picks the action: none or one gives SEND, and two or more
                    // give SEND_MULTIPLE.
                    boolean multipleStreams = streams != null && streams.size() > 1;

                    if (!multipleStreams) {
                        shareIntent.setAction("android.intent.action.SEND");
                        if (streams != null && !streams.isEmpty()) {
                            shareIntent.putExtra("android.intent.extra.STREAM", (Parcelable) streams.get(0));
                        } else {
                            // With no stream, any stream extra and clip data left on the intent
                            // are removed.
                            shareIntent.removeExtra("android.intent.extra.STREAM");
                            shareIntent.setClipData(null);
                            // No read grant is left when there is no stream.
                            shareIntent.setFlags(shareIntent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    } else {
                        shareIntent.setAction("android.intent.action.SEND_MULTIPLE");
                        shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", streams);
                    }

                    // Streams are mirrored into ClipData so the read grant covers them; three URIs
                    // give a first item holding the text and the first URI, then two URI-only
                    // items.
                    if (streams != null && !streams.isEmpty()) {
                        String[] mimeTypes = new String[]{shareIntent.getType()};
                        CharSequence text = shareIntent.getCharSequenceExtra("android.intent.extra.TEXT");
                        String htmlText = shareIntent.getStringExtra("android.intent.extra.HTML_TEXT");
                        ClipData.Item firstItem = new ClipData.Item(text, htmlText, null, (Uri) streams.get(0));
                        ClipData clipData = new ClipData(null, mimeTypes, firstItem);
                        int size = streams.size();

                        // The loop starts at 1 because the first URI is already in firstItem.
                        for (int i = 1; i < size; ++i) {
                            Uri uri = (Uri) streams.get(i);
                            clipData.addItem(new ClipData.Item(uri));
                        }

                        shareIntent.setClipData(clipData);
                        // Grants read permission on the clip's URIs to the receiving app.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    context.startActivity(Intent.createChooser(shareIntent, shareBuilder.c));
                }
                return true;
            }
            case 4: {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PicMaskAbb picmaskabb = (PicMaskAbb) target;
                    picmaskabb.layMail.setBackgroundResource(R.drawable.ctmailk);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    PicMaskAbb picmaskabb = (PicMaskAbb) target;
                    picmaskabb.layMail.setBackgroundResource(R.drawable.ctmail);
                    // A SENDTO intent with a mailto URI goes to apps that handle that scheme, with
                    // the subject prefilled and an empty body.
                    Intent intent = new Intent("android.intent.action.SENDTO",
                            Uri.fromParts("mailto", "postmaster@developer.example", null));
                    intent.putExtra("android.intent.extra.SUBJECT", "picturemaskify:");
                    intent.putExtra("android.intent.extra.TEXT", "");
                    picmaskabb.startActivity(Intent.createChooser(intent, "Send email..."));
                }
                return true;
            }
            default: {
                int eventAction = event.getAction();
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (eventAction == MotionEvent.ACTION_DOWN) {
                    PopupWindow popup = ((m2_2) target).B;
                    // The press counts only inside the popup's size in the touched view's
                    // coordinates; with a 300x200 popup, (299, 199) qualifies and (300, 10) does
                    // not.
                    if (popup != null && popup.isShowing() && x >= 0 && x < popup.getWidth() && y >= 0 && y < popup.getHeight()) {
                        ((m2_2) target).x.postDelayed(((m2_2) target).t, 250L);
                    }
                }

                if (eventAction == MotionEvent.ACTION_UP) {
                    ((m2_2) target).x.removeCallbacks(((m2_2) target).t);
                }
            }
        }

        // Reached only from the default path, since codes 0 to 4 return earlier.
        return false;
    }
}
