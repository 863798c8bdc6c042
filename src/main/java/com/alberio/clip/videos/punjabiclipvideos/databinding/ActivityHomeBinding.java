/*
 * Holds the views of activity_home, each found once by id in the constructor: the drawer, its menu
 * entries and sounds switch, plus a nested binding for the included app bar. Nothing is bound from
 * variables, so the data-binding hooks are empty and callers attach their own listeners to these
 * fields.
 */
package com.alberio.clip.videos.punjabiclipvideos.databinding;

import android.view.View;
import android.widget.CompoundButton;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of activity_home: the drawer, its entries and the included app bar. */
public class ActivityHomeBinding extends ViewDataBinding {
    public final DrawerLayout drawerLayout;
    public final AppBarHomeBinding appBarLayout;
    public final View cvNewSymbol;
    public final View backButton;
    public final View uploadButton;
    public final View statusDownloaderButton;
    /**
     * Typed as CompoundButton so callers can read and set its checked state directly.
     */
    public final CompoundButton switchSounds;
    public final View likedButton;
    public final View downloadedButton;
    public final View privacyButton;
    public final View termsButton;
    public final View shareButton;
    public final View rateButton;

    public ActivityHomeBinding(Object bindingComponent, View root) {
        // A local field count of 0, as nothing here is observed.
        super(bindingComponent, root, 0);
        drawerLayout = root.findViewById(R.id.drawer_layout);
        // The include's root is found by its include id and wrapped in AppBarHomeBinding, which
        // then looks up its children only under that root.
        appBarLayout = new AppBarHomeBinding(root.findViewById(R.id.app_bar_layout));
        cvNewSymbol = root.findViewById(R.id.cv_new_symbol);
        backButton = root.findViewById(R.id.back_button);
        uploadButton = root.findViewById(R.id.upload_button);
        statusDownloaderButton = root.findViewById(R.id.status_downloader_button);
        switchSounds = root.findViewById(R.id.switch_sounds);
        likedButton = root.findViewById(R.id.liked_button);
        downloadedButton = root.findViewById(R.id.downloaded_button);
        privacyButton = root.findViewById(R.id.privacy_button);
        termsButton = root.findViewById(R.id.terms_button);
        shareButton = root.findViewById(R.id.share_button);
        rateButton = root.findViewById(R.id.rate_button);
    }

    /**
     * No-op hooks: no fields are observed, no bindings run and setVariable returning false marks
     * every variable as unused.
     */
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() {}
    @Override public void invalidateAll() {}
    @Override public boolean hasPendingBindings() { return false; }
}
