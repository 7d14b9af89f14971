/*
 * Shows a consent form as a full-screen translucent dialog over the owner activity when the stored
 * consent_status preference equals 2. The form may be shown only once. A repeat call, or a dialog
 * without a window, produces a ConsentError, after which ConsentStatusChecker.checkConsentStatus
 * runs at once instead of waiting for a dismissal.
 */
package app.camera;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;

import com.valrolio.picturemaskify.ImgDesp;

import consent.ConsentError;
import consent.MainThread;

public final class ConsentFormHandler implements x3.c_2 {
    public final ImgDesp owner;

    public ConsentFormHandler(ImgDesp owner) {
        this.owner = owner;
    }

    @Override
    public final void b(x2.j_2 consentForm) {
        if (owner.consentInformation.consentStore.preferences.getInt("consent_status", 0) == 2) {
            ConsentStatusChecker onConsentFormDismissedListener = new ConsentStatusChecker(this);
            Handler handler = MainThread.handler;
            // Calling from any other thread throws before any form state is touched.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Method must be call on main thread.");
            }
            ConsentError formError = null;
            // The false-to-true compareAndSet on h lets only the first call proceed; a repeat gets
            // error code 3.
            if (!consentForm.h.compareAndSet(false, true)) {
                formError = new ConsentError("ConsentForm#show can only be invoked once.", 3);
            } else {
                x2.h_2 consentFormActivityLifecycleCallbacks = new x2.h_2(consentForm, owner);
                consentForm.a.registerActivityLifecycleCallbacks(consentFormActivityLifecycleCallbacks);
                consentForm.k.set(consentFormActivityLifecycleCallbacks);
                consentForm.b.a = owner;
                Dialog dialog = new Dialog(owner, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(consentForm.g);
                // Back presses and outside touches do not close this dialog.
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                if (window == null) {
                    formError = new ConsentError("Activity with null windows is passed in.", 3);
                } else {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    consentForm.j.set(onConsentFormDismissedListener);
                    dialog.show();
                    consentForm.f = dialog;
                    consentForm.g.a("UMP_messagePresented", "");
                }
            }
            if (formError != null) {
                // On either error the checker is called directly, since no dialog is shown that
                // could be dismissed.
                formError.create();
                onConsentFormDismissedListener.checkConsentStatus();
            }
        }
    }
}
