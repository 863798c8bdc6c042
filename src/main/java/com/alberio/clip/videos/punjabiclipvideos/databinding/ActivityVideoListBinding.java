/*
 * Collects the video list screen's views once by id: the list and its swipe-to-refresh wrapper,
 * the floating buttons, loaders, retry and warning areas, and the ad view. Two included layouts
 * are wrapped in nested bindings built from their root views. It binds no variables, so its
 * data-binding hooks are empty.
 */
package com.alberio.clip.videos.punjabiclipvideos.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of activity_video_list. */
public class ActivityVideoListBinding extends ViewDataBinding {
    public final RecyclerView rvVideoList;
    /**
     * The refresh wrapper around rvVideoList; callers handle its refresh events themselves.
     */
    public final SwipeRefreshLayout swipeVideoList;
    public final View llVideoListWarning;
    public final FloatingActionButton fabScrollTop;
    public final FloatingActionButton fabRequest;
    public final FloatingActionButton fabSort;
    public final ToolbarParentLayoutBinding toolbarParentLayout;
    public final ProgressBar progressLoadMoreVlist;
    public final ProgressBar progressVideoList;
    public final View layoutTryMore;
    public final TextView tvTryMore;
    public final LayoutNoInternetBinding layoutNoInternet;
    public final TextView tvRetryMore;
    public final ProgressBar pbRetryLoader;
    public final AdView adView;

    public ActivityVideoListBinding(Object bindingComponent, View root) {
        // A local field count of 0, as nothing here is observed.
        super(bindingComponent, root, 0);
        rvVideoList = root.findViewById(R.id.rv_video_list);
        swipeVideoList = root.findViewById(R.id.swipe_video_list);
        llVideoListWarning = root.findViewById(R.id.ll_video_list_warning);
        fabScrollTop = root.findViewById(R.id.fab_scroll_top);
        fabRequest = root.findViewById(R.id.fab_request);
        fabSort = root.findViewById(R.id.fab_sort);
        // The toolbar include is wrapped in its own binding, which looks up its children under
        // that root.
        toolbarParentLayout = new ToolbarParentLayoutBinding(root.findViewById(R.id.toolbar_parent_layout));
        progressLoadMoreVlist = root.findViewById(R.id.progress_load_more_vlist);
        progressVideoList = root.findViewById(R.id.progress_video_list);
        layoutTryMore = root.findViewById(R.id.layout_try_more);
        tvTryMore = root.findViewById(R.id.tv_try_more);
        // The field is named layoutNoInternet but wraps the include with the id layout_try_again.
        layoutNoInternet = new LayoutNoInternetBinding(root.findViewById(R.id.layout_try_again));
        tvRetryMore = root.findViewById(R.id.tv_retry_more);
        pbRetryLoader = root.findViewById(R.id.pb_retry_loader);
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
