/*
 * Casts the given view to a Toolbar, so a root of any other class fails here with
 * ClassCastException. It exposes that view as both root and toolbar, next to the title text and
 * back button found beneath it.
 */
package com.alberio.clip.videos.punjabiclipvideos.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of the included toolbar_parent_layout; its root is the Toolbar. */
public class ToolbarParentLayoutBinding {
    public final Toolbar root;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;
    public final View btnBack;

    public ToolbarParentLayoutBinding(View root) {
        this.root = (Toolbar) root;
        toolbar = this.root;
        toolbarTitle = root.findViewById(R.id.toolbar_title);
        btnBack = root.findViewById(R.id.btn_back);
    }

    public View getRoot() { return root; }
}
