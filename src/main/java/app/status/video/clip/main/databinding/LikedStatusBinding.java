/*
 * Resolves the liked-quotes screen's views once by id in the constructor; the fragment then drives
 * them directly, since the class holds no binding variables and its ViewDataBinding hooks are
 * empty. The no-connection panel gets its own nested binding, and two top-level fields are copied
 * out of that nested binding instead of being looked up by id.
 */
package app.status.video.clip.main.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.alberio.clip.videos.punjabiclipvideos.databinding.LayoutTryAgainBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/**
 * Binding of fragment_liked_status (Liked > Status). The layout has one "no connection" panel, so
 * the top-level btnTryAgain and layoutTryAgain are that panel's views.
 */
public class LikedStatusBinding extends ViewDataBinding {
    public final RecyclerView rvStatusTags;
    public final RecyclerView rvQuotesList;
    public final FloatingActionButton btnScrollTop;
    public final View progressLoadMore;
    /**
     * Assigned last in the constructor, from layoutNoInternet; it is the same view object as
     * layoutNoInternet.btnTryAgain.
     */
    public final View btnTryAgain;
    public final View btnDone;
    public final View viewStatus2;
    public final View llNoFavouritesItem;
    public final View progressQc;
    public final View layoutTryMore;
    public final TextView tvTryMore;
    public final LayoutTryAgainBinding layoutNoInternet;
    public final View tvRetryMore;
    public final ProgressBar pbRetryLoader;
    public final View layoutTryAgain;

    public LikedStatusBinding(Object bindingComponent, View root) {
        // Zero observable fields are registered with the base class.
        super(bindingComponent, root, 0);
        rvStatusTags = root.findViewById(R.id.rv_status_tags);
        rvQuotesList = root.findViewById(R.id.rv_quotes_list);
        btnScrollTop = root.findViewById(R.id.btn_scroll_top);
        progressLoadMore = root.findViewById(R.id.progress_load_more);
        btnDone = root.findViewById(R.id.btn_done);
        viewStatus2 = root.findViewById(R.id.view_status2);
        llNoFavouritesItem = root.findViewById(R.id.ll_no_favourites_item);
        progressQc = root.findViewById(R.id.progress_qc);
        layoutTryMore = root.findViewById(R.id.layout_try_more);
        tvTryMore = root.findViewById(R.id.tv_try_more);
        // Java rejects reading a final field before its assignment, so the last two lines, which
        // read btnTryAgain and layoutTryAgain from this object, must stay below this one.
        layoutNoInternet = new LayoutTryAgainBinding(root.findViewById(R.id.layout_try_again));
        tvRetryMore = root.findViewById(R.id.tv_retry_more);
        pbRetryLoader = root.findViewById(R.id.pb_retry_loader);
        btnTryAgain = layoutNoInternet.btnTryAgain;
        layoutTryAgain = layoutNoInternet.layoutTryAgain;
    }

    /**
     * None of the hooks bind anything: setVariable accepts no id and executeBindings is empty, so
     * every view state comes from the fragment.
     */
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() {}
    @Override public void invalidateAll() {}
    @Override public boolean hasPendingBindings() { return false; }
}
