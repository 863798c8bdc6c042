/*
 * Does not extend ViewDataBinding. Both root and layoutTryAgain name the view passed in, and only
 * the retry button is looked up, by try_again_button, beneath it.
 */
package com.alberio.clip.videos.punjabiclipvideos.databinding;

import android.view.View;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of the included layout_no_internet; its root is the layout_try_again panel. */
public class LayoutNoInternetBinding {
    public final View root;
    public final View layoutTryAgain;
    public final View tryAgainButton;

    public LayoutNoInternetBinding(View root) {
        this.root = root;
        layoutTryAgain = root;
        tryAgainButton = root.findViewById(R.id.try_again_button);
    }

    public View getRoot() { return root; }
}
