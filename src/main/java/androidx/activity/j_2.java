package androidx.activity;

import com.valrolio.picturemaskify.ImgDesp;

import ads.BannerView;
import consent.FormPresenter;

/**
 * Mode 19 is the editor's banner step: a new banner goes into the ad container and is loaded.
 * Any other mode (14) is the consent form's load timeout, handed to its presenter.
 */
public final class j_2 implements Runnable {
    public final int mode;
    public final Object target;

    public j_2(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 19: {
                ImgDesp activity = (ImgDesp) target;
                BannerView banner = new BannerView(activity);
                activity.adView = banner;
                activity.adContainer.addView(banner);
                banner.loadAd();
                return;
            }
            default: {
                ((FormPresenter) target).onLoadTimeout();
                return;
            }
        }
    }
}
