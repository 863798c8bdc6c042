/*
 * Holds the Liked screen's views, each found once by id from the root: title, back button, pager,
 * tab strip and banner ad view. Nothing here connects the pager to the tab strip, and the
 * data-binding hooks are empty since no variables are bound.
 */
package com.alberio.clip.videos.punjabiclipvideos.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.alberio.clip.videos.punjabiclipvideos.tablayout.CustomTabLayout;
import com.google.android.gms.ads.AdView;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of activity_liked (the Liked screen). */
public class ActivityLikedBinding extends ViewDataBinding {
    public final TextView toolbarTitle;
    public final View backButton;
    public final ViewPager vpHome;
    public final CustomTabLayout tabLayout;
    /**
     * Typed as AdView so callers can load banner requests into it directly.
     */
    public final AdView adContainer;

    public ActivityLikedBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        toolbarTitle = root.findViewById(R.id.toolbar_title);
        backButton = root.findViewById(R.id.back_button);
        // In this layout the pager also uses the id vp_home, like the pager in the home app bar.
        vpHome = root.findViewById(R.id.vp_home);
        tabLayout = root.findViewById(R.id.tab_layout);
        adContainer = root.findViewById(R.id.ad_container);
    }

    /**
     * No-op hooks: nothing is observed or bound, and setVariable reports every variable as unused.
     */
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() {}
    @Override public void invalidateAll() {}
    @Override public boolean hasPendingBindings() { return false; }
}
