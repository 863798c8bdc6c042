/*
 * Keeps references to a video category page's list, loading indicator and no-internet panel,
 * looked up by ID from the root in the constructor. Nothing is bound from variables, so callers
 * fill the list and toggle the indicator through these fields.
 */
package app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.alberio.clip.videos.punjabiclipvideos.databinding.LayoutNoInternetBinding;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of fragment_video_category. */
public class FragmentVideoCategoryBinding extends ViewDataBinding {
    public final RecyclerView rvVideoCategory;
    public final LayoutNoInternetBinding layoutNoInternet;
    public final View progressVideoList;

    public FragmentVideoCategoryBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        rvVideoCategory = root.findViewById(R.id.rv_video_category);
        // The included panel's root is found by layout_try_again and wrapped in its own binding,
        // which exposes the panel's inner views.
        layoutNoInternet = new LayoutNoInternetBinding(root.findViewById(R.id.layout_try_again));
        progressVideoList = root.findViewById(R.id.progress_video_list);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() {}
    @Override public void invalidateAll() {}
    @Override public boolean hasPendingBindings() { return false; }
}
