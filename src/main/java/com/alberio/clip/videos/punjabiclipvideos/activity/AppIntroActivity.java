/*
 * Shows a five-slide introduction in immersive mode with a flow animation between slides, and
 * closes itself when the user either skips or finishes.
 */
package com.alberio.clip.videos.punjabiclipvideos.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.downloaded.ui.IntroSlideFive;
import app.downloaded.ui.IntroSlideFour;
import app.downloaded.ui.IntroSlideOne;
import app.downloaded.ui.IntroSlideThree;
import app.downloaded.ui.IntroSlideTwo;

import com.github.paolorotolo.appintro.AppIntro;

public final class AppIntroActivity extends AppIntro {
    @Override
    public void onSkipPressed(Fragment currentFragment) {
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setImmersiveMode(true);
        // Slides appear in the order they are added, so reordering these calls reorders the intro.
        addSlide(new IntroSlideOne());
        addSlide(new IntroSlideTwo());
        addSlide(new IntroSlideThree());
        addSlide(new IntroSlideFour());
        addSlide(new IntroSlideFive());
        setFlowAnimation();
    }
}
