/*
 * Binding for activity_app_status that looks up the link button once from the root. It declares no
 * variables, so the binding hooks do nothing and setVariable reports every variable as unused.
 */
package com.alberio.clip.videos.punjabiclipvideos.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of activity_app_status. */
public class ActivityAppStatusBinding extends ViewDataBinding {
    /**
     * Null when the layout has no view with the id link_button.
     */
    public final View linkButton;

    public ActivityAppStatusBinding(Object bindingComponent, View root) {
        // A local field count of 0: this binding observes no fields.
        super(bindingComponent, root, 0);
        linkButton = root.findViewById(R.id.link_button);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() {}
    @Override public void invalidateAll() {}
    @Override public boolean hasPendingBindings() { return false; }
}
