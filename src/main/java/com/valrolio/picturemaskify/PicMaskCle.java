/*
 * The application object. In onCreate it registers itself for activity lifecycle callbacks, starts
 * ad initialization and creates the AppOpenAdManager. Of the activity callbacks only
 * onActivityStarted acts, recording the started activity unless the manager reports an ad showing.
 * That recorded activity is passed to showAdIfAvailable when f is called on the d_2 interface, and
 * d calls owner.g().F(this).
 */
package com.valrolio.picturemaskify;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.d_2;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.r_2;

import v1.f_2;

import consent.AdsInitializer;

import app.camera.AppOpenAdManager;
import app.camera.AdsInitListener;

public class PicMaskCle extends Application implements Application.ActivityLifecycleCallbacks, d_2 {

	public AppOpenAdManager adHelper;

	/**
	 * Latest activity started while no ad was showing; it is the target passed to
	 * showAdIfAvailable.
	 */
	public Activity currentActivity;

	@Override
	public final void onActivityCreated(Activity activity, Bundle s_inst) {

	}

	@Override
	public final void onActivityStarted(Activity activity) {
		// updates the current activity reference, but only if no ad is currently being shown.
		 if (!adHelper.showing) {
			 currentActivity = activity;
		}
	}

	@Override
	public final void onActivityResumed(Activity activity) {

	}

	@Override
	public final void onActivityStopped(Activity activity) {

	}

	@Override
	public final void onActivityPaused(Activity activity) {

	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public final void onActivityDestroyed(Activity activity) {

	}

	@Override
	public final void onCreate() {
		super.onCreate();
		// Registration comes first so lifecycle callbacks reach this object from the first
		// activity on.
		this.registerActivityLifecycleCallbacks(this);

		AdsInitializer.initialize(this, new AdsInitListener(1));
        f0_2.k.h.a(this);
		adHelper = new AppOpenAdManager();


	}

	@Override
	public final void a(r_2 owner) {
	}


	@Override
	public final void b(r_2 owner) {
	}


	@Override
	public final void c(r_2 owner) {
	}


	@Override
	public final void d(r_2 owner) {
         owner.g().F(this);
	}


	@Override
	public final void e(r_2 owner) {
	}


	@Override
	public final void f(r_2 owner) {
        // Uses the activity last recorded by onActivityStarted, along with an f_2 built from 25
        // and the manager.
        adHelper.showAdIfAvailable(
                currentActivity,
                new f_2(25, adHelper));
    }
}
