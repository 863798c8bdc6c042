/*
 * Holds the exit dialog's two ad slots and four buttons, each found once by id under the root
 * passed in, so callers read fields instead of repeating lookups. The layout declares no binding
 * variables, so every data-binding hook accepts nothing and schedules nothing.
 */
package com.alberio.clip.videos.punjabiclipvideos.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.facebook.ads.NativeAdLayout;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of dialog_layout_exit_app. */
public class DialogExitBinding extends ViewDataBinding {
    public final View frameAdContainer;
    public final NativeAdLayout nativeAdContainer;
    public final View closeButton;
    public final View noButton;
    public final View stayButton;
    public final View exitButton;

    public DialogExitBinding(Object bindingComponent, View root) {
        // The 0 means there are no observable local fields, which is why onFieldChange never
        // reacts.
        super(bindingComponent, root, 0);
        frameAdContainer = root.findViewById(R.id.frame_ad_container);
        nativeAdContainer = root.findViewById(R.id.native_ad_container);
        closeButton = root.findViewById(R.id.close_button);
        noButton = root.findViewById(R.id.no_button);
        stayButton = root.findViewById(R.id.stay_button);
        exitButton = root.findViewById(R.id.exit_button);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    /**
     * Returning false tells the caller that the variable id was not accepted.
     */
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() {}
    @Override public void invalidateAll() {}
    @Override public boolean hasPendingBindings() { return false; }
}
