/*
 * A plain holder, not a ViewDataBinding, for the views of the included app bar, found by id under
 * the root it is given. ActivityHomeBinding builds it from the include's root view, so every
 * lookup searches only that subtree, and getRoot hands that same root back.
 */
package com.alberio.clip.videos.punjabiclipvideos.databinding;

import android.view.View;
import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;
import com.alberio.clip.videos.punjabiclipvideos.tablayout.CustomTabLayout;
import com.google.android.gms.ads.AdView;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of the included app_bar_home (activity_home's appBarLayout). */
public class AppBarHomeBinding {
    public final View root;
    public final SearchView svHome;
    public final View appBarContainer;
    public final View menuButton;
    public final ViewPager vpHome;
    public final CustomTabLayout tabLayout;
    public final AdView adView;
    public final View backSearch;

    /**
     * root must not be null, since the first lookup calls findViewById on it.
     */
    public AppBarHomeBinding(View root) {
        this.root = root;
        svHome = root.findViewById(R.id.sv_home);
        appBarContainer = root.findViewById(R.id.app_bar_container);
        menuButton = root.findViewById(R.id.menu_button);
        vpHome = root.findViewById(R.id.vp_home);
        tabLayout = root.findViewById(R.id.tab_layout);
        adView = root.findViewById(R.id.ad_view);
        backSearch = root.findViewById(R.id.back_search);
    }

    /**
     * Returns the view passed to the constructor, not the activity's whole layout.
     */
    public View getRoot() { return root; }
}
