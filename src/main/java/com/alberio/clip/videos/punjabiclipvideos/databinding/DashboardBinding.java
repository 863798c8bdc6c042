/*
 * Holds the status downloader dashboard's views, each found once by id: toolbar, pager and tab
 * strip, the selection count and selection menu, the action buttons and an ad view. It binds no
 * variables, so the data-binding hooks are empty and callers attach listeners to these fields
 * themselves.
 */
package com.alberio.clip.videos.punjabiclipvideos.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of activity_dashboard_sd (DashboardSDActivity). */
public class DashboardBinding extends ViewDataBinding {
    /**
     * Text view for the count shown beside the selection menu.
     */
    public final TextView tvSelectedCount;
    public final View menuLayoutSelect;
    public final Toolbar toolbar;
    public final ViewPager vpDash;
    /**
     * A Material TabLayout, unlike the CustomTabLayout used by the home app bar and the Liked
     * screen.
     */
    public final TabLayout tabsDashboard;
    public final View tvAppTitle;
    public final View ibHelp;
    public final View ibBack;
    public final View ibSelectAll;
    public final View ibDownload;
    public final View ibShare;
    public final View ibDelete;
    public final AdView adView;

    public DashboardBinding(Object bindingComponent, View root) {
        // A local field count of 0, as nothing here is observed.
        super(bindingComponent, root, 0);
        tvSelectedCount = root.findViewById(R.id.tv_selected_count);
        menuLayoutSelect = root.findViewById(R.id.menu_layout_select);
        toolbar = root.findViewById(R.id.toolbar);
        vpDash = root.findViewById(R.id.vp_dash);
        tabsDashboard = root.findViewById(R.id.tabs_dashboard);
        tvAppTitle = root.findViewById(R.id.tv_app_title);
        ibHelp = root.findViewById(R.id.ib_help);
        ibBack = root.findViewById(R.id.ib_back);
        ibSelectAll = root.findViewById(R.id.ib_select_all);
        ibDownload = root.findViewById(R.id.ib_download);
        ibShare = root.findViewById(R.id.ib_share);
        ibDelete = root.findViewById(R.id.ib_delete);
        adView = root.findViewById(R.id.ad_view);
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
