/*
 * Shows liked items in two tabs, "Status" and "Memes", with a back button and an ad container, and
 * loads an interstitial ad whose network is chosen by Firebase Remote Config. onCreate sets up the
 * tabs, applies remote config defaults from an XML resource and starts a fetch whose completion
 * goes to a LikedRemoteConfigListener given this activity. loadInterstitialAd picks the Facebook
 * or AdMob ad. onActivityResult shows whichever ad has loaded when request code 100 returns. The
 * ad container follows the activity's pause, resume and destroy.
 */
package com.alberio.clip.videos.punjabiclipvideos.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.status.quotes.HomeFragmentAdapter;
import com.alberio.clip.videos.punjabiclipvideos.utils.RemoteConfigKeys;
import com.alberio.clip.videos.punjabiclipvideos.databinding.ActivityLikedBinding;
import app.detail.listeners.LikedRemoteConfigListener;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;

import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

public final class LikedActivity extends AppCompatActivity {
    public Activity context;
    public ActivityLikedBinding binding;
    public HomeFragmentAdapter homeFragmentAdapter;

    public FirebaseRemoteConfig remoteConfig;
    /**
     * Set only on the AdMob path of loadInterstitialAd; otherwise it stays null and
     * onActivityResult skips it.
     */
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Set only on the Facebook path, and only if the constructor does not throw.
     */
    public InterstitialAd facebookInterstitial;
    /**
     * onDestroy destroys this only when something has set it.
     */
    public AdView adView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide transition after the default back handling has finished the activity.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = this;
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_liked);
        this.binding.toolbarTitle.setText("Liked");
        this.binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Play the tap sound unless sounds were turned off
                if (LikedActivity.this.context.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE).getBoolean("is_sound_on", true)) {
                    MediaPlayer mediaPlayer = MediaPlayer.create(LikedActivity.this.context, R.raw.button_tap);
                    try {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = MediaPlayer.create(LikedActivity.this.context, R.raw.button_tap);
                        }
                        mediaPlayer.start();
                        mediaPlayer.setOnCompletionListener(new ReleaseMediaPlayer()::invoke);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Routes the back button through onBackPressed, so it gets the same sound-free
                // transition as the system back key.
                LikedActivity.this.onBackPressed();
            }
        });
        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add("Status");
        tabTitles.add("Memes");
        this.homeFragmentAdapter = new HomeFragmentAdapter(getSupportFragmentManager(), tabTitles);
        this.binding.vpHome.setAdapter(this.homeFragmentAdapter);
        // With two pages and a limit of 2, both tabs stay alive, so switching between them does
        // not rebuild either page.
        this.binding.vpHome.setOffscreenPageLimit(2);
        // Once linked, the tabs take their count, labels and selection from the ViewPager's
        // adapter.
        this.binding.tabLayout.setupWithViewPager(this.binding.vpHome);
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        // Apply the settings on the remote config's executor
        this.remoteConfig.setConfigSettingsAsync(configSettings);
        // Defaults from the XML resource supply values for keys that have no fetched value, such
        // as the ad network key.
        this.remoteConfig.setDefaultsAsync(R.xml.remote_config);
        // Cached values younger than 3600 seconds can be reused instead of fetching again. Passing
        // the activity ties the completion listener to this activity's lifecycle.
        this.remoteConfig.fetch(3600L).addOnCompleteListener(this, new LikedRemoteConfigListener<>(this));
    }

    /**
     * Checks the main Facebook app package first and then the Lite package. Any exception on the
     * second lookup counts as not installed.
     */
    public final boolean isFacebookInstalled() {
        try {
            getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            try {
                this.context.getPackageManager().getApplicationInfo("com.facebook.lite", 0);
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
    }

    public final void loadInterstitialAd() {
        // Use Facebook ads only when remote config selects them and a Facebook app is installed
        if (!"facebook".equals(this.remoteConfig.getString(RemoteConfigKeys.AD_NETWORK_KEY)) || !isFacebookInstalled()) {
            // Any other network value, for example "admob" or an empty string, takes this path,
            // and so does "facebook" when no Facebook app is found.
            this.adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            this.adMobInterstitial.setAdUnitId(getString(R.string.gl_liked_inter));
            this.adMobInterstitial.loadAd(new AdRequest.Builder().build());
            return;
        }
        try {
            // An exception while creating or loading is ignored. onActivityResult then shows a
            // Facebook ad only if one is held and has loaded.
            this.facebookInterstitial = new InterstitialAd(this.context, getResources().getString(R.string.fb_liked_inter));
            this.facebookInterstitial.loadAd();
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 can show an ad. AdMob comes first, and its show returns early. The
        // Facebook ad is tried only when no AdMob ad exists or has not loaded, and only if it has
        // loaded.
        if (requestCode == 100) {
            if (this.adMobInterstitial != null) {
                if (this.adMobInterstitial.isLoaded()) {
                    this.adMobInterstitial.show();
                    return;
                }
            }
            if (this.facebookInterstitial != null) {
                if (this.facebookInterstitial.isAdLoaded()) {
                    this.facebookInterstitial.show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad container is destroyed on every destroy, while the separate adView is destroyed
        // only when it has been set.
        this.binding.adContainer.destroy();
        if (this.adView != null) {
            this.adView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the ad container along with the activity; onResume resumes it in the matching
        // step.
        this.binding.adContainer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.binding.adContainer.resume();
    }
}
