/*
 * Loads Google Mobile Ads and Facebook Audience Network ads (banners, interstitials, native and
 * native-banner units) and places them into RelativeLayout containers that the caller passes in.
 * Each loader first checks AdGate.canShowAds and a per-format boolean in the default
 * SharedPreferences. The same preferences supply the ad unit ids, with string resources as
 * defaults. Every banner and native loader except loadFBBannerAd hides its container when a check
 * fails. Google interstitial state lives in static fields shared with FullAdLoadCallback and
 * FullAdContentCallback: loadFullAd starts a request, and setRunnable followed by setHandler posts
 * a ShowFullAdRunnable that ends in showFullAd. When the "isFailLoad" preference is true, the
 * Facebook native loaders fall back to loadSmallNativeAd on error.
 */
package app.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.util.AdGate;

import brivador.clockvault.timervault.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdManager {
    /**
     * Shared by every AdManager instance and set by FullAdLoadCallback: it holds the loaded ad on
     * success and becomes null on load failure. showFullAd shows it only when it is non-null.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * Guard that keeps loadFullAd to one request at a time. A successful load leaves it true. It
     * drops back to false when the ad fails to load, is shown, fails to show or is dismissed, or
     * when setRunnable or showFullAd retry a pending load.
     */
    public static boolean isLoadingAd;
    // Set when the full ad failed to load, so it is requested again later
    public static boolean fullAdPending;
    /**
     * Holds the per-format switches and ad unit ids. A missing switch reads as false, so that
     * format never loads until the switch is stored as true.
     */
    public SharedPreferences prefs;
    public UnifiedNativeAd currentNativeAd;
    /**
     * The last dialog built by showProgressDialog. Each call replaces the reference, so
     * dismissProgress reaches only the newest dialog.
     */
    public ProgressDialog progress;
    public Handler handler;
    /**
     * Set by setRunnable and posted by setHandler, so setRunnable has to run first.
     */
    public Runnable runnable;
    /**
     * The container from the latest loadSmallNativeAd call. The callbacks read this field when
     * they fire, so a second call made before the first ad arrives sends the first ad into the
     * second container.
     */
    public RelativeLayout nativeLayout;
    /**
     * Starts true and is set to false by a native load failure. Nothing in this class sets it
     * back, so any native ad loaded later by this manager is not added, and the container is made
     * INVISIBLE instead.
     */
    public boolean isNativeAdShown = true;

    public AdManager(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    // Load banner ad
    public void loadBannerAd(Context context, RelativeLayout container, com.google.android.gms.ads.AdSize size, boolean isTop) {
        if (AdGate.getInstance(context).canShowAds(context) && prefs.getBoolean("isABannerShow", false)) {
            com.google.android.gms.ads.AdView banner = new com.google.android.gms.ads.AdView(context);
            // The ad unit id comes from the "ABanner" preference, falling back to the Abanner
            // string resource when the preference is unset.
            banner.setAdUnitId(prefs.getString("ABanner", context.getResources().getString(R.string.Abanner)));
            banner.setAdSize(size);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The banner is added to the container only in onAdLoaded(), so the container never holds a
            // banner that never loaded. onAdFailedToLoad() hides the container instead.
            banner.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    container.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // onAdLoaded() fires again on each refresh, when the banner is already in the container
                    if (banner.getParent() == null) {
                        container.addView(banner);
                    }
                }
            });
            banner.loadAd(adRequest);
            // The params are set on the banner itself, so they still apply when onAdLoaded() adds it later.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(isTop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            banner.setLayoutParams(lp);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    // Full/Interstitial Ad
    public void loadFullAd(Context context) {
        if (AdGate.getInstance(context).canShowAds(context)) {
            if (prefs.getBoolean("isAFullShow", false)) {
                if (!isLoadingAd) {
                    // Set before the async load starts, so any call made before a callback clears
                    // the flag is skipped.
                    isLoadingAd = true;
                    AdRequest adRequest = new AdRequest.Builder().build();

                    com.google.android.gms.ads.interstitial.InterstitialAd.load(context, prefs.getString("AFull", context.getResources().getString(R.string.Afull)), adRequest, new FullAdLoadCallback(this, context));
                }
            }
        }
    }

    // Set Runnable
    public void setRunnable(Activity activity, Context context) {
        try {
            runnable = new ShowFullAdRunnable(this, activity, context);
            if (fullAdPending) {
                // loadFullAd returns early while isLoadingAd is true, so the flag is cleared
                // first. fullAdPending is cleared so the same failure does not trigger the retry
                // twice.
                isLoadingAd = false;
                fullAdPending = false;
                loadFullAd(context);
            }
        } catch (Exception ignored) {
        }
    }

    // Load native ad
    public void loadSmallNativeAd(Context context, Activity activity, RelativeLayout nativeContainer, boolean isSmall) {
        nativeLayout = nativeContainer;
        if (AdGate.getInstance(context).canShowAds(context)) {
            if (prefs.getBoolean("isANativeShow", false)) {
                AdLoader.Builder builder = new AdLoader.Builder(context, prefs.getString("ANative", context.getResources().getString(R.string.Anative)));

                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

                        // Only one native ad is held per manager. The one being replaced gets destroy()
                        // first.
                        if (currentNativeAd != null) {
                            currentNativeAd.destroy();
                        }
                        currentNativeAd = nativeAd;
                        if (!isSmall) {
                            unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.native_full_ads, null);
                        } else {
                            unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.native_banner_ads, null);
                        }
                        populateNativeAdView(nativeAd, unifiedNativeAdView, isSmall);

                        // Clears the previous view so the container holds at most one native ad.
                        nativeLayout.removeAllViews();
                        if (isNativeAdShown) {
                            nativeLayout.addView(unifiedNativeAdView);
                        } else {
                            // INVISIBLE keeps the container's space in the layout, unlike the GONE
                            // used on failure.
                            nativeLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                // A failure hides the container and clears isNativeAdShown, which affects every
                // later native load in this manager.
                com.google.android.gms.ads.AdListener error = new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        isNativeAdShown = false;
                        nativeLayout.setVisibility(View.GONE);
                    }
                };

                builder.withAdListener(error);
                builder.build().loadAd(new AdRequest.Builder().build());
            } else {
                nativeContainer.setVisibility(View.GONE);

            }
        } else {
            nativeContainer.setVisibility(View.GONE);
        }
    }

    public UnifiedNativeAdView unifiedNativeAdView;

    /**
     * Registers each asset view of the inflated layout with the native ad view by resource id,
     * then fills it from nativeAd. The media view is registered only for the full layout. Body,
     * call to action, icon and advertiser are made visible only when their asset is non-null, and
     * are set GONE otherwise. setNativeAd is called after every asset view has been registered and
     * filled.
     */
    public final void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, boolean isSmall) {

        if (!isSmall) {
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.GONE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.GONE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() != null) {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
        }
        adView.getStarRatingView().setVisibility(View.GONE);
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

        nativeAd.k();
    }


    // Facebook banner
    public void loadFBBannerAd(Context context, RelativeLayout container, boolean isTop, AdSize size) {
        if (AdGate.getInstance(context).canShowAds(context)) {
            if (prefs.getBoolean("isFBannerShow", false)) {
                try {
                    AdView adView = new AdView(context.getApplicationContext(), prefs.getString("FBanner", context.getResources().getString(R.string.Fbanner)), size);
                    container.addView(adView);
                    // addView without params gives the child RelativeLayout.LayoutParams generated
                    // by the container. The cast works only because the view was added first.
                    RelativeLayout.LayoutParams adViewLayoutParams = (RelativeLayout.LayoutParams) adView.getLayoutParams();
                    if (isTop) {
                        adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    } else {
                        adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }

                    AdListener adListener = new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            container.setBackgroundColor(Color.TRANSPARENT);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            container.setBackgroundColor(Color.parseColor("#557efa"));
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    };

                    adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
                    // Setting the changed params back makes the view request a new layout, so the
                    // top or bottom rule takes effect.
                    adView.setLayoutParams(adViewLayoutParams);
                } catch (Exception ignored) {

                }
            }
        }
    }

    // Facebook FullAd Ad
    public void loadFBInterstitial(Context context, final Activity activity){
        if (AdGate.getInstance(context).canShowAds(context)) {
            if (prefs.getBoolean("isFFullShow", false)) {
                    try {
                        InterstitialAd interstitial = new InterstitialAd(context, prefs.getString("FFull", context.getResources().getString(R.string.Ffull)));

                        InterstitialAdHandler interstitialAdListener = new InterstitialAdHandler(this, activity, interstitial);

                        interstitial.loadAd(
                                interstitial.buildLoadAdConfig()
                                        .withAdListener(interstitialAdListener)
                                        .build());
                    }catch (Exception e){}
                }
            }
    }

    // Show progress dialog
    public void showProgressDialog(Activity activity, String message) {
        try {
            progress = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress.setMessage(message);
            progress.setCancelable(true);
            progress.show();
        } catch (Exception e) {
        }

    }

    // Facebook Native Ad
    public void loadFBNativeAd(final Context context, final Activity activity, final RelativeLayout container) {
        if (AdGate.getInstance(context).canShowAds(context)) {
            if (prefs.getBoolean("isFNativeShow", false)) {

                NativeAd nativeAd = new NativeAd(context, prefs.getString("FNative", context.getResources().getString(R.string.Fnative)));
                NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        if (prefs.getBoolean("isFailLoad", false)) {
                            loadSmallNativeAd(context, activity, container, false);
                        } else {
                            container.removeAllViews();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        container.removeAllViews();
                        View adView = NativeAdView.render(activity, nativeAd);
                        // 800 is a raw pixel height, so the visible size changes with screen
                        // density.
                        container.addView(adView, new
                                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };

                nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
            } else {
                container.setVisibility(View.GONE);
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    // Facebook Native Banner
    public void loadFBNativeBannerAd(final Context context, final Activity activity, final RelativeLayout container, NativeBannerAdView.Type type, final boolean isTop) {
        if (AdGate.getInstance(context).canShowAds(context)) {
            if (prefs.getBoolean("isFBNativeBannerShow", false)) {

                final NativeBannerAd nativeAd = new NativeBannerAd(context, prefs.getString("FBNativeBanner", context.getResources().getString(R.string.Fnativebanner)));
                NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        if (prefs.getBoolean("isFailLoad", false)) {
                            loadSmallNativeAd(context, activity, container, true);
                        } else {
                            container.removeAllViews();
                            container.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        container.removeAllViews();
                        NativeAdViewAttributes attributes = new NativeAdViewAttributes(context)
                                .setBackgroundColor(Color.WHITE)
                                .setTitleTextColor(Color.BLACK)
                                .setDescriptionTextColor(Color.BLACK)
                                .setButtonColor(Color.BLUE)
                                .setButtonTextColor(Color.WHITE);

                        View adView = NativeBannerAdView.render(activity, nativeAd, type, attributes);
                        container.addView(adView);
                        // The same cast as in loadFBBannerAd, valid because addView has just given
                        // the view RelativeLayout params.
                        RelativeLayout.LayoutParams adViewLayoutParams = (RelativeLayout.LayoutParams) adView.getLayoutParams();
                        if (isTop) {
                            adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        } else {
                            adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        }
                        adView.setLayoutParams(adViewLayoutParams);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };

                nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
            } else {
                container.setVisibility(View.GONE);
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    // Dismiss progress
    public void dismissProgress(Activity activity) {
        try {
            if (progress != null) {
                progress.dismiss();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Does nothing when no full ad has loaded. Reloading after the ad closes is handled by
     * FullAdContentCallback.onAdDismissedFullScreenContent(), so this only retries a load that failed earlier.
     */
    public void showFullAd(Activity activity, Context context) {
        try {
            if (interstitialAd != null) {
                interstitialAd.show(activity);
                if (fullAdPending) {
                    isLoadingAd = false;
                    fullAdPending = false;
                    loadFullAd(context);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Posts the stored runnable to a new main-looper Handler after 1 ms, so ShowFullAdRunnable
     * runs as a later message instead of inside this call. Exceptions are swallowed.
     */
    public void setHandler() {
        try {
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(runnable, 1);
        } catch (Exception e) {
        }

    }
}
