/*
 * References the views of the video home page: two tab headers, a tag list and the pager beneath
 * them, each fetched once by ID from the root. The binding holds no variables and executes
 * nothing, so every update goes through these fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of fragment_video_main. */
public class FragmentVideoMainBinding extends ViewDataBinding {
    public final View layoutFirstTab;
    public final View layoutSecondTab;
    public final RecyclerView rvVideoTags;
    public final ViewPager vpVideoHome;
    public final ImageView ivFirstTab;
    public final TextView tvFirstTab;
    public final ImageView ivSecondTab;
    public final TextView tvSecondTab;

    public FragmentVideoMainBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each tab header is reached through three fields: its container here, and its icon and
        // label below, so either tab can be restyled without searching the view tree.
        layoutFirstTab = root.findViewById(R.id.layout_first_tab);
        layoutSecondTab = root.findViewById(R.id.layout_second_tab);
        rvVideoTags = root.findViewById(R.id.rv_video_tags);
        vpVideoHome = root.findViewById(R.id.vp_video_home);
        ivFirstTab = root.findViewById(R.id.iv_first_tab);
        tvFirstTab = root.findViewById(R.id.tv_first_tab);
        ivSecondTab = root.findViewById(R.id.iv_second_tab);
        tvSecondTab = root.findViewById(R.id.tv_second_tab);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    /**
     * Refuses every variable ID; executeBindings below is empty.
     */
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() {}
    @Override public void invalidateAll() {}
    @Override public boolean hasPendingBindings() { return false; }
}
