/*
 * Shows a screen with one button that opens the link passed in the launching intent's "AppLink"
 * extra, and handles the back key with a press-twice-to-exit rule. The first back press only sets
 * a flag, and a handler clears it two seconds later. A second press while the flag is set sends
 * the user to the home screen and ends the process. The button plays a tap sound first when the
 * "MP_PSV" preference allows it.
 */
package com.alberio.clip.videos.punjabiclipvideos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.alberio.clip.videos.punjabiclipvideos.databinding.ActivityAppStatusBinding;

import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

public final class AppStatusActivity extends AppCompatActivity {
    public Activity context;
    public ActivityAppStatusBinding binding;
    /**
     * True between a first back press and its reset two seconds later; while true, the next press
     * exits.
     */
    public boolean backPressedOnce;
    public Handler exitHandler;

    @Override
    public void onBackPressed() {
        if (!this.backPressedOnce) {
            this.backPressedOnce = true;
            Toast.makeText(this.context, "Please press again to exit", Toast.LENGTH_SHORT).show();
            Handler handler = new Handler();
            this.exitHandler = handler;
            // A second press only exits within two seconds of the first one
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    AppStatusActivity.this.backPressedOnce = false;
                }
            }, 2000L);
        } else {
            this.exitHandler = null;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Ends the whole process right after launching home, rather than finishing only this
            // activity.
            System.exit(0);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Kept so the click listener below can use the activity as its Context.
        this.context = this;
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_app_status);
        // Read once in onCreate and captured by the click listener, so later changes to the intent
        // do not affect the button.
        final String appLink = getIntent().getStringExtra("AppLink");
        this.binding.linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Play the tap sound unless sounds were turned off
                if (AppStatusActivity.this.context.getSharedPreferences("MP_PSV", Context.MODE_PRIVATE).getBoolean("is_sound_on", true)) {
                    MediaPlayer mediaPlayer = MediaPlayer.create(AppStatusActivity.this.context, R.raw.button_tap);
                    try {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = MediaPlayer.create(AppStatusActivity.this.context, R.raw.button_tap);
                        }
                        mediaPlayer.start();
                        // When the sound ends, the player is passed to a new ReleaseMediaPlayer's
                        // invoke method.
                        mediaPlayer.setOnCompletionListener(new ReleaseMediaPlayer()::invoke);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The link opens even when sound is off or playback threw, because this call sits
                // outside both the check and the try.
                AppStatusActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)));
            }
        });
    }
}
