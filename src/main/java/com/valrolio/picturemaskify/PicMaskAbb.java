/*
 * An about screen fixed to portrait that shows the app's version name and attaches touch handlers
 * to five layouts. Each layout gets its own TouchActionHandler built with an index from 0 to 4 and
 * this activity. If the package lookup fails, the version text keeps its layout value and only a
 * stack trace is printed.
 */
package com.valrolio.picturemaskify;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import compat.CompatActivity;

import app.camera.TouchActionHandler;

/**
 * @noinspection unused
 */
public class PicMaskAbb extends CompatActivity {

    public TextView txtVers;
    public String strVers;
    public String strTub;
    public final String proPackageName = "com.valrolio.picturemaskifypro";

    public RelativeLayout layWeb;
    public RelativeLayout layMail;
    public RelativeLayout layShare;
    public RelativeLayout layAds;
    public RelativeLayout layTube;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(Bundle s_Inst) {
        super.onCreate(s_Inst);
        setContentView(R.layout.picmaskabb);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        layMail=findViewById(R.id.laymail);
        layShare=findViewById(R.id.layshare);
        layTube=findViewById(R.id.laytube);
        layAds=findViewById(R.id.layads);
        layWeb=findViewById(R.id.layweb);
        
        strTub= getString(R.string.strtub);
        txtVers=findViewById(R.id.txtvers);

        try {
            // Looks up this app's own package with no flags; only versionName is read from the
            // result.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(),0);
            strVers=pInfo.versionName;
            // The displayed text is "V " followed by the version name.
            txtVers.setText("V "+ strVers);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

       // The handlers differ only by their index, 0 for web, 1 for ads, 2 for tube, 3 for share
       // and 4 for mail, which is how they are told apart.
       layWeb.setOnTouchListener(new TouchActionHandler(0,this));
       layAds.setOnTouchListener(new TouchActionHandler(1, this));
       layTube.setOnTouchListener(new TouchActionHandler(2, this));
       layShare.setOnTouchListener(new TouchActionHandler(3, this));
       layMail.setOnTouchListener(new TouchActionHandler(4, this));
    }
}
