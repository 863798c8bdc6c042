/*
 * Holds the three views of the downloaded list screen, looked up once by id in the constructor. It
 * declares no binding variables, so the ViewDataBinding hooks below do nothing.
 */
package app.status.video.clip.downloader.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of fragment_downloaded (DownloadedFragment and the Recent tab). */
public class FragmentDownloadedBinding extends ViewDataBinding {
    public final RecyclerView rvDownloadedImagesVideos;
    public final FloatingActionButton btnScrollTop;
    public final View emptyCenterLayoutDownloaded;

    public FragmentDownloadedBinding(Object bindingComponent, View root) {
        // Zero observable fields are registered, so onFieldChange has nothing to react to.
        super(bindingComponent, root, 0);
        rvDownloadedImagesVideos = root.findViewById(R.id.rv_downloaded_images_videos);
        btnScrollTop = root.findViewById(R.id.btn_scroll_top);
        emptyCenterLayoutDownloaded = root.findViewById(R.id.empty_center_layout_downloaded);
    }

    /**
     * setVariable returns false for every id and executeBindings is empty, so
     * executePendingBindings leaves the views as the fragment set them.
     */
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() {}
    @Override public void invalidateAll() {}
    @Override public boolean hasPendingBindings() { return false; }
}
