/*
 * Runs the image editing screen. onCreate wires the toolbar layouts, seek bars, colour grid and
 * interactive image view to handler objects, each built with this activity and an index. It also
 * loads the image named by the "imagePath" extra and starts consent and banner ad setup. The
 * public fields are shared state; for example, ColorRectangleGrid reaches colorLayout, imageView
 * and colorPickLayout through its listener. loadAdWebView builds the consent form page in a
 * WebView on the main thread. The lifecycle overrides pass destroy, pause and resume on to the
 * banner's delegate when one exists.
 */
package com.valrolio.picturemaskify;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.j_2;
import androidx.activity.result.d_2;
import androidx.appcompat.widget.b0_2;
import androidx.appcompat.widget.q3_2;

import contracts.StartForResult;

import compat.CompatActivity;

import core.ConsentUpdateTask;

import adclient.AdClient;
import adclient.AdDelegate;
import adclient.ClientInfo;

import java.util.Stack;
import java.util.concurrent.Executor;

import logs.AdLog;

import consent.AdsInitializer;
import consent.ClientInfoProvider;
import consent.ConsentComponents;
import consent.ConsentError;
import consent.ConsentInfo;
import consent.FormData;
import consent.FormEnvironment;
import consent.FormLoadListeners;
import consent.FormLoader;
import consent.FormPresenter;
import consent.FormWebView;
import consent.FormWebViewClient;
import consent.LazyValue;
import consent.MainThread;
import consent.WebViewBridge;

import support.Checks;
import support.RequestParams;

import ads.BannerView;

import callbacks.FormErrorListener;

import tasks.TaskRunner;

import app.camera.ConsentFormHandler;
import app.camera.ImageResultCallback;
import app.camera.InteractionMode;
import app.camera.AdsInitListener;
import app.camera.SeekBarChangeHandler;
import app.camera.ToolbarTouchListener;

public class ImgDesp extends CompatActivity {

    public Bitmap imageBitmap;
    public ImgDesp instance;
    public InteractiveImageView imageView;
    /**
     * Replaced in onCreate by the stored seek bar value, and never below 1.
     */
    public int pixelSize = 10;
    public int lineWidth = 2;
    public RectF selectionRect;
    public RelativeLayout selectLayout, pixelLayout, cropLayout, saveLayout, openLayout, penLayout, undoLayout, colorLayout, colorPickLayout;
    /**
     * Created empty in the constructor, so it exists before onCreate runs.
     */
    public final Stack<Bitmap> history;
    public SeekBar penSizeSeekBar, pixelationSeekBar;
    public int seekBarValue;
    public Matrix matrix;
    public VerticalColorSeekBar colorSeekBar;
    public ColorRectangleGrid colorGrid;
    public BannerView adView;
    public boolean colorPanelHidden = true;
    public boolean selectMode;
    public TextView penSizeText;
    public ConsentInfo consentInformation;
    public FrameLayout adContainer;
    public final d_2 launcher = m.c("activity_rq#" + l.getAndIncrement(), this, new StartForResult(), new ImageResultCallback(this, 0));
    public d_2 resultLauncher;

    public ImgDesp() {
        history = new Stack<>();
    }

    public final void loadAdWebView() {
        ConsentFormHandler onConsentGatheredListener = new ConsentFormHandler(this);
        FormErrorListener formErrorListener = new FormErrorListener();

        // Reads pending form data from the form loader, and builds the form page only when data is
        // present.
        FormLoader formLoader = (FormLoader) ConsentComponents.of(this).formLoaderProvider.get();
        // 表单只能在主线程加载
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Stops off the main thread, because the WebView created below has to be built on the
            // main thread.
            throw new IllegalStateException("Method must be call on main thread.");
        }
        FormData formData = (FormData) formLoader.pendingFormData.get();
        // With no pending form data, the error listener gets a ConsentError and no WebView is made.
        if (formData == null) {
            formErrorListener.onFormError(new ConsentError("No available form can be built.", 3).create());
        } else {
            b0_2 formBuilder = (b0_2) formLoader.formBuilderProvider.get();
            // The form data goes onto the builder before the presenter is obtained from it.
            formBuilder.e = formData;
            FormPresenter presenter = (FormPresenter) ((LazyValue) new q3_2((ConsentComponents) formBuilder.d, formData).e).get();
            FormEnvironment environment = (FormEnvironment) presenter.environment;
            WebViewBridge bridge = (WebViewBridge) environment.bridgeProvider.get();
            Handler mainHandler = MainThread.handler;
            Checks.verify(mainHandler);
            ClientInfo clientInfo = ((ClientInfoProvider) environment.clientInfoProvider).get();

            // 创建用于显示表单的 WebView
            FormWebView webView = new FormWebView(bridge, mainHandler, clientInfo);
            // The presenter keeps the WebView, and the load step reads the view and the form data
            // back from the presenter.
            presenter.webView = webView;
            // Transparent, so only the form page's own content shows.
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new FormWebViewClient(webView));
            // Listeners are attached before loadDataWithBaseURL, so they are in place as soon as
            // the page starts loading.
            presenter.listenerRef.set(new FormLoadListeners(onConsentGatheredListener, formErrorListener));
            WebView formView = presenter.webView;
            FormData presenterData = presenter.formData;
            // Relative links in the HTML resolve against baseUrl; the null history URL leaves the
            // default history entry.
            formView.loadDataWithBaseURL(presenterData.baseUrl, presenterData.html, "text/html", "UTF-8", null);
            // Posts a task holding the presenter onto the main handler, to run 10 000 ms after
            // loading starts.
            mainHandler.postDelayed(new j_2(14, presenter), 10000L);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgdesp);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Lock orientation to portrait

        // Banner setup is posted to the container, so it runs on the main thread after onCreate
        // returns and the layout is inflated.
        AdsInitializer.initialize(this, new AdsInitListener(0));
        adContainer = findViewById(R.id.ad_view_container);
        adContainer.post(new j_2(19, this));
        RequestParams requestConfiguration = new RequestParams();
        // params is built from this configuration, with the under-age flag turned off.
        requestConfiguration.underAgeOfConsent = false;
        RequestParams params = new RequestParams(requestConfiguration);
        consentInformation = (ConsentInfo) ConsentComponents.of(this).consentInfoProvider.get();
        ConsentFormHandler onConsentGatheredListener = new ConsentFormHandler(this);
        FormErrorListener formErrorListener = new FormErrorListener();
        TaskRunner updateRunner = consentInformation.updateRunner;
        ((Executor) updateRunner.executor).execute(new ConsentUpdateTask(updateRunner, this, params, onConsentGatheredListener, formErrorListener));

// 其他初始化代码
        instance = this;
        matrix = new Matrix();
        selectLayout = findViewById(R.id.laysel);
        pixelLayout = findViewById(R.id.laypix);
        cropLayout = findViewById(R.id.laycrop);
        saveLayout = findViewById(R.id.laysave);
        openLayout = findViewById(R.id.layopen);
        penLayout = findViewById(R.id.laypen);
        undoLayout = findViewById(R.id.layundo);
        colorLayout = findViewById(R.id.layclr);
        colorPickLayout = findViewById(R.id.layclrpick);
        penSizeText = findViewById(R.id.txtvpensize);
        penSizeSeekBar = findViewById(R.id.sekbrpensize);
        imageView = findViewById(R.id.interactiveImageView);
        pixelationSeekBar = findViewById(R.id.pixelationSeekBar);
        colorSeekBar = findViewById(R.id.verticalSeekBar);
        colorGrid = findViewById(R.id.rectangleGrid); // 获取布局文件中的 RectangleGrid 实例

        // The view starts in zoom/pan mode with a red pen of width 2, and the colour swatch is
        // also set to red further down.
        imageView.setMode(InteractionMode.ZOOM_PAN);

        imageView.setDrawingColor(Color.RED);
        imageView.setLineWidth(lineWidth);

        // 设置指示器大小
        int indicatorWidth = 50; // 设置为你想要的宽度（像素）
        int indicatorHeight = 50; // 设置为你想要的高度（像素）
        colorSeekBar.indicatorWidth = indicatorWidth;
        colorSeekBar.indicatorHeight = indicatorHeight;

// 创建缩放后的Bitmap
        if (colorSeekBar.indicatorImage != null) {
            colorSeekBar.indicatorImage = Bitmap.createScaledBitmap(colorSeekBar.indicatorImage, indicatorWidth, indicatorHeight, true);
            colorSeekBar.invalidate();
        }

        colorSeekBar.setIndicatorImage(R.drawable.curs);

        colorPickLayout.setVisibility(View.INVISIBLE);

        // Tools that need an image start disabled with alternate backgrounds. They are enabled
        // only when "imagePath" is given and decodes.
        selectLayout.setEnabled(false);
        selectLayout.setBackgroundResource(R.drawable.magk);
        penLayout.setEnabled(false);
        penLayout.setBackgroundResource(R.drawable.penk);
        pixelLayout.setEnabled(false);
        pixelLayout.setBackgroundResource(R.drawable.pixk);
        cropLayout.setEnabled(false);
        cropLayout.setBackgroundResource(R.drawable.cropk);
        saveLayout.setEnabled(false);
        saveLayout.setBackgroundResource(R.drawable.savek);
        // The pixelation thumb is the pix drawable scaled to 40×40 px.
        Bitmap thumbnailBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pix), 40, 40, true);
        pixelationSeekBar.setThumb(new BitmapDrawable(getResources(), thumbnailBitmap));

        String imagePath = getIntent().getStringExtra("imagePath");
        // decodeFile returns null for a file it cannot decode, so a missing extra and an
        // unreadable file both leave the tools disabled.
        Bitmap bitmap = imagePath != null ? BitmapFactory.decodeFile(imagePath) : null;
        if (bitmap != null) {
            // Decoded bitmaps are immutable by default; a mutable ARGB_8888 copy lets the image be
            // changed in place.
            imageBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            imageView.setImageBitmap(imageBitmap);

            selectLayout.setEnabled(true);
            selectLayout.setBackgroundResource(R.drawable.mag);
            penLayout.setEnabled(true);
            penLayout.setBackgroundResource(R.drawable.pen);
            pixelLayout.setEnabled(true);
            pixelLayout.setBackgroundResource(R.drawable.pix);
            cropLayout.setEnabled(true);
            cropLayout.setBackgroundResource(R.drawable.crop);
            saveLayout.setEnabled(true);
            saveLayout.setBackgroundResource(R.drawable.save);

            // The selection-complete listener is attached only when an image has loaded.
            imageView.setOnSelectionCompleteListener(new ImageResultCallback(this, 1));
        }

        // A second launcher is registered here with callback variant 2; the field initialiser uses
        // variant 0.
        resultLauncher = m.c("activity_rq#" + l.getAndIncrement(), this, new StartForResult(), new ImageResultCallback(this, 2));
        SharedPreferences prefs = getSharedPreferences("SeekBarPreferences", MODE_PRIVATE);
        // Pixel size starts at the stored seek bar value (at least 1), or 10 if none was saved.
        seekBarValue = prefs.getInt("SeekBarValue", 10); // 默认值为 10

        pixelationSeekBar.setProgress(seekBarValue);
        // A stored value of 0 gives a pixel size of 1, and no stored value gives 10.
        pixelSize = Math.max(1, seekBarValue);

        colorLayout.setBackgroundColor(Color.RED); // 设置默认颜色

        // 为 RectangleGrid 设置颜色变化监听器
        colorGrid.setOnColorChangeListener(new ImageResultCallback(this, 3));

        pixelationSeekBar.setOnSeekBarChangeListener(new SeekBarChangeHandler(this, 0));
        penSizeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeHandler(this, 1));
        colorSeekBar.setOnColorChangeListener(new ImageResultCallback(this, 4));

        // Each handler gets this activity and an index that picks its role; the indices do not
        // follow toolbar order, for example undo uses 4 and pixel uses 0.
        undoLayout.setOnTouchListener(new ToolbarTouchListener(this, 4));
        penLayout.setOnTouchListener(new ToolbarTouchListener(this, 5));
        selectLayout.setOnTouchListener(new ToolbarTouchListener(this, 6));
        pixelLayout.setOnTouchListener(new ToolbarTouchListener(this, 0));
        cropLayout.setOnTouchListener(new ToolbarTouchListener(this, 1));
        saveLayout.setOnTouchListener(new ToolbarTouchListener(this, 2));
        openLayout.setOnTouchListener(new ToolbarTouchListener(this, 3));
    }

    @Override
    public final void onDestroy() {
        // adView may still be null here, so the delegate is reached only through the guard.
        if (adView != null) {
            AdClient client = adView.client;
            try {
                AdDelegate delegate = client.delegate;
                if (delegate != null) {
                    delegate.destroy();
                }
            } catch (RemoteException e) {
                // A RemoteException is only logged, so super.onDestroy still runs.
                AdLog.warn(e);
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The pause and resume calls are forwarded after the super calls, with the same null
        // guards and logging.
        if (adView != null) {
            AdClient client = adView.client;
            try {
                AdDelegate delegate = client.delegate;
                if (delegate != null) {
                    delegate.pause();
                }
            } catch (RemoteException e) {
                AdLog.warn(e);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            AdClient client = adView.client;
            try {
                AdDelegate delegate = client.delegate;
                if (delegate != null) {
                    delegate.resume();
                }
            } catch (RemoteException e) {
                AdLog.warn(e);
            }
        }
    }


}
