/*
 * A splash screen that sets its layout and starts a SplashCountdownTimer with this activity and
 * 5000 ms. The timer starts before progressBar is looked up.
 */
package com.valrolio.picturemaskify;

import android.os.Bundle;
import android.widget.ProgressBar;

import compat.CompatActivity;

import app.camera.SplashCountdownTimer;

/**
 * @noinspection unused
 */
public class Splash extends CompatActivity {

    public ProgressBar progressBar;
    public int loadProgress=0;
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle s_Inst) {

        super.onCreate(s_Inst);
        setContentView(R.layout.splash_screen);

        new SplashCountdownTimer(this, 5000L).start();

        progressBar=findViewById(R.id.prgLoading);
    }
}
