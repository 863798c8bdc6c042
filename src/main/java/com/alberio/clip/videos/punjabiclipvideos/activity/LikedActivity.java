package com.alberio.clip.videos.punjabiclipvideos.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.status.quotes.HomeFragmentAdapter;
import com.alberio.clip.videos.punjabiclipvideos.utils.RemoteConfigKeys;
import com.alberio.clip.videos.punjabiclipvideos.databinding.ActivityLikedBinding;
import app.detail.listeners.LikedRemoteConfigListener;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.alberio.clip.videos.punjabiclipvideos.tablayout.CustomTabLayout;

import java.util.ArrayList;

import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/**
 * Shows "Status" and "Memes" tabs in a pager. Loads an interstitial from AdMob or Facebook, as
 * picked by remote config, and shows it when request code 100 returns.
 */
public final class LikedActivity extends AppCompatActivity {
    public Activity context;
    public ActivityLikedBinding binding;
    public HomeFragmentAdapter homeFragmentAdapter;

    public FirebaseRemoteConfig remoteConfig;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public InterstitialAd facebookInterstitial;
    public AdView adView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = this;
        Window window = getWindow();
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        ViewDataBinding viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_liked);
        ActivityLikedBinding activityLikedBinding = (ActivityLikedBinding) viewDataBinding;
        this.binding = activityLikedBinding;
        TextView textView = activityLikedBinding.toolbarTitle;
        textView.setText("Liked");
        this.binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Play the tap sound unless sounds were turned off
                if (LikedActivity.this.context.getSharedPreferences("MP_PSV", 0).getBoolean("is_sound_on", true)) {
                    MediaPlayer create = MediaPlayer.create(LikedActivity.this.context, R.raw.button_tap);
                    try {
                        if (create.isPlaying()) {
                            create.stop();
                            create.release();
                            create = MediaPlayer.create(LikedActivity.this.context, R.raw.button_tap);
                        }
                        create.start();
                        create.setOnCompletionListener(new ReleaseMediaPlayer()::invoke);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // The back arrow goes through onBackPressed, so it matches the system back key.
                LikedActivity.this.onBackPressed();
            }
        });
        // These are the tab titles in page order, handed to HomeFragmentAdapter.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("Status");
        arrayList.add("Memes");
        FragmentManager fragmentManager = getSupportFragmentManager();
        this.homeFragmentAdapter = new HomeFragmentAdapter(fragmentManager, arrayList);
        ViewPager viewPager = this.binding.vpHome;
        viewPager.setAdapter(this.homeFragmentAdapter);
        ViewPager viewPager2 = this.binding.vpHome;
        // With only two pages, a limit of 2 keeps both pages in memory, so switching tabs does not
        // rebuild either one.
        viewPager2.setOffscreenPageLimit(2);
        CustomTabLayout customTabLayout = this.binding.tabLayout;
        customTabLayout.setupWithViewPager(this.binding.vpHome);
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        FirebaseRemoteConfig remoteConfigManager = this.remoteConfig;
        // Apply the settings on the remote config's executor
        remoteConfigManager.setConfigSettingsAsync(configSettings);
        FirebaseRemoteConfig remoteConfigManager2 = this.remoteConfig;
        // Defaults from R.xml.remote_config are registered before the fetch call below.
        remoteConfigManager2.setDefaultsAsync(R.xml.remote_config);
        FirebaseRemoteConfig remoteConfigManager3 = this.remoteConfig;
        remoteConfigManager3.fetch(3600L).addOnCompleteListener(this, new LikedRemoteConfigListener<>(this));
    }

    public final boolean isFacebookInstalled() {
        try {
            // The full Facebook app is checked first. Only NameNotFoundException falls through to
            // the Lite check, and that second lookup returns false on any exception.
            getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            try {
                this.context.getPackageManager().getApplicationInfo("com.facebook.lite", 0);
                return true;
            } catch (Exception e2) {
                return false;
            }
        }
    }

    public final void loadInterstitialAd() {
        FirebaseRemoteConfig remoteConfigManager = this.remoteConfig;
        // Use Facebook ads only when remote config selects them and a Facebook app is installed
        if (!"facebook".equals(remoteConfigManager.getString(RemoteConfigKeys.AD_NETWORK_KEY)) || !isFacebookInstalled()) {
            // Any other AD_NETWORK_KEY value, or a device without either Facebook app, falls back
            // to AdMob.
            com.google.android.gms.ads.InterstitialAd adMobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            this.adMobInterstitial = adMobInterstitialAd;
            adMobInterstitialAd.setAdUnitId(getString(R.string.gl_liked_inter));
            AdRequest adRequest = new AdRequest.Builder().build();
            com.google.android.gms.ads.InterstitialAd adMobInterstitialAd2 = this.adMobInterstitial;
            adMobInterstitialAd2.loadAd(adRequest);
            return;
        }
        // Failures here are swallowed. facebookInterstitial then stays unset or never loads, and
        // no Facebook ad is shown later.
        try {
            InterstitialAd interstitialAd = new InterstitialAd(this.context, getResources().getString(R.string.fb_liked_inter));
            this.facebookInterstitial = interstitialAd;
            interstitialAd.loadAd();
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Only request code 100 can show an ad. AdMob comes first, and its show returns early. The
        // Facebook ad is tried only when no AdMob ad exists or has not loaded, and only if it has
        // loaded.
        if (i == 100) {
            com.google.android.gms.ads.InterstitialAd adMobInterstitialAd = this.adMobInterstitial;
            if (adMobInterstitialAd != null) {
                if (adMobInterstitialAd.isLoaded()) {
                    com.google.android.gms.ads.InterstitialAd adMobInterstitialAd2 = this.adMobInterstitial;
                    adMobInterstitialAd2.show();
                    return;
                }
            }
            InterstitialAd interstitialAd = this.facebookInterstitial;
            if (interstitialAd != null) {
                if (interstitialAd.isAdLoaded()) {
                    InterstitialAd interstitialAd2 = this.facebookInterstitial;
                    interstitialAd2.show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.binding.adContainer.destroy();
        AdView adView2 = this.adView;
        if (adView2 != null) {
            adView2.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.binding.adContainer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.binding.adContainer.resume();
    }
}
