/*
 * Gives the Downloaded screen direct references to its toolbar title, back button, pager, tab
 * strip and banner ad, each looked up once by ID from the inflated root in the constructor. No
 * binding variables exist, so callers update these views themselves.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

public class ActivityDownloadedBinding extends ViewDataBinding {
    public final TextView toolbarTitle;
    public final View backButton;
    public final ViewPager vpDownloaded;
    public final TabLayout tabLayout;
    public final AdView adManager;

    public ActivityDownloadedBinding(Object bindingComponent, View root) {
        // Zero is the count of observed fields, which is why onFieldChange can return false for
        // every change.
        super(bindingComponent, root, 0);
        toolbarTitle = root.findViewById(R.id.toolbar_title);
        backButton = root.findViewById(R.id.back_button);
        vpDownloaded = root.findViewById(R.id.vp_downloaded);
        tabLayout = root.findViewById(R.id.tab_layout);
        adManager = root.findViewById(R.id.ad_manager);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    /**
     * Every variable ID is refused, so executeBindings has nothing to apply.
     */
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() {}
    @Override public void invalidateAll() {}
    @Override public boolean hasPendingBindings() { return false; }
}
