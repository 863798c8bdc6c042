/*
 * Holds the Status tab's category list, language tag list, loading indicator and retry panel,
 * looked up by ID from the root when the binding is built. It declares no variables, so the tab
 * drives these views directly.
 */
package app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.alberio.clip.videos.punjabiclipvideos.databinding.LayoutTryAgainBinding;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of fragment_status_main (the Status tab). */
public class StatusMainBinding extends ViewDataBinding {
    public final RecyclerView rvQuotesCategories;
    public final RecyclerView rvStatusTags;
    public final LayoutTryAgainBinding layoutNoInternet;
    public final View viewStatus1;
    public final View progressQc;

    public StatusMainBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        rvQuotesCategories = root.findViewById(R.id.rv_quotes_categories);
        rvStatusTags = root.findViewById(R.id.rv_status_tags);
        // The retry panel is an included layout wrapped in its own LayoutTryAgainBinding, so its
        // inner views are reached through that binding.
        layoutNoInternet = new LayoutTryAgainBinding(root.findViewById(R.id.layout_try_again));
        viewStatus1 = root.findViewById(R.id.view_status1);
        progressQc = root.findViewById(R.id.progress_qc);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    /**
     * setVariable refuses every ID, so nothing is ever bound from data.
     */
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() {}
    @Override public void invalidateAll() {}
    @Override public boolean hasPendingBindings() { return false; }
}
