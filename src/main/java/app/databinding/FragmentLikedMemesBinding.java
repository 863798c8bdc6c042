/*
 * Holds the views of the Liked > Memes page, found by ID from the root once when the binding is
 * built and kept in final fields. The page's list, progress indicators, retry controls and empty
 * view are reached only through these fields, since the binding declares no variables and applies
 * nothing itself.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.alberio.clip.videos.punjabiclipvideos.databinding.LayoutNoInternetBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of fragment_liked_memes (Liked > Memes). */
public class FragmentLikedMemesBinding extends ViewDataBinding {
    public final RecyclerView rvMemesList;
    public final View progressLoadMoreMemes;
    public final FloatingActionButton scrollTopButton;
    public final View backButton;
    public final View llNoFavouritesItem;
    public final View progressMemesList;
    public final View layoutTryMore;
    public final TextView tvTryMore;
    public final LayoutNoInternetBinding layoutNoInternet;
    public final View tvRetryMore;
    public final ProgressBar pbRetryLoader;

    public FragmentLikedMemesBinding(Object bindingComponent, View root) {
        // The zero passed up is the number of observed fields; with none, onFieldChange never has
        // to react.
        super(bindingComponent, root, 0);
        rvMemesList = root.findViewById(R.id.rv_memes_list);
        progressLoadMoreMemes = root.findViewById(R.id.progress_load_more_memes);
        scrollTopButton = root.findViewById(R.id.scroll_top_button);
        backButton = root.findViewById(R.id.back_button);
        llNoFavouritesItem = root.findViewById(R.id.ll_no_favourites_item);
        progressMemesList = root.findViewById(R.id.progress_memes_list);
        layoutTryMore = root.findViewById(R.id.layout_try_more);
        tvTryMore = root.findViewById(R.id.tv_try_more);
        // The no-internet panel is an included layout, so its root under layout_try_again is
        // wrapped in a binding of its own rather than stored as a plain view.
        layoutNoInternet = new LayoutNoInternetBinding(root.findViewById(R.id.layout_try_again));
        tvRetryMore = root.findViewById(R.id.tv_retry_more);
        pbRetryLoader = root.findViewById(R.id.pb_retry_loader);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    /**
     * No variable ID is accepted, and nothing is ever pending.
     */
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() {}
    @Override public void invalidateAll() {}
    @Override public boolean hasPendingBindings() { return false; }
}
