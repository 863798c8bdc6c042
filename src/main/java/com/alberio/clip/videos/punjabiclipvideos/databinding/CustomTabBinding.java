/*
 * Holds the icon and label of one custom tab view, found by id from its root. No variables are
 * bound, so the binding hooks do nothing.
 */
package com.alberio.clip.videos.punjabiclipvideos.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of custom_tab_view (a status-downloader tab). */
public class CustomTabBinding extends ViewDataBinding {
    public final ImageView ivCustomTab;
    public final TextView tvCustomTab;

    /**
     * Each tab view needs its own instance, because the fields point at the children of that one
     * root.
     */
    public CustomTabBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        ivCustomTab = root.findViewById(R.id.iv_custom_tab);
        tvCustomTab = root.findViewById(R.id.tv_custom_tab);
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
