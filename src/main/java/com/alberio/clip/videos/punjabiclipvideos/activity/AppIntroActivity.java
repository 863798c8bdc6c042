package com.alberio.clip.videos.punjabiclipvideos.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.downloaded.ui.IntroSlideFive;
import app.downloaded.ui.IntroSlideFour;
import app.downloaded.ui.IntroSlideOne;
import app.downloaded.ui.IntroSlideThree;
import app.downloaded.ui.IntroSlideTwo;

import c.g.a.a.k_2;

public final class AppIntroActivity extends c.g.a.a.a {
    @Override
    public void D(Fragment currentFragment) {
        a_7.a();
    }

    @Override
    public void F(Fragment currentFragment) {
        a_7.a();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The five slide fragments below are built fresh on every onCreate, including recreation
        // after a configuration change, so no slide instance is reused.
        super.onCreate(bundle);
        I(true, false);
        y(new IntroSlideOne());
        y(new IntroSlideTwo());
        y(new IntroSlideThree());
        y(new IntroSlideFour());
        y(new IntroSlideFive());
        a_16.y(true, new k_2(k_2.a.FLOW));
    }
}
