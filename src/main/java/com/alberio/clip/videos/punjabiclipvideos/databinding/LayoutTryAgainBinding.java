/*
 * Same shape as the no-internet binding, but it finds its retry button under btn_try_again; root
 * and layoutTryAgain are one view, and a null root makes that lookup throw.
 */
package com.alberio.clip.videos.punjabiclipvideos.databinding;

import android.view.View;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of the included layout_try_again; its root is the layout_try_again panel. */
public class LayoutTryAgainBinding {
    public final View root;
    public final View layoutTryAgain;
    public final View btnTryAgain;

    public LayoutTryAgainBinding(View root) {
        this.root = root;
        layoutTryAgain = root;
        btnTryAgain = root.findViewById(R.id.btn_try_again);
    }

    public View getRoot() { return root; }
}
