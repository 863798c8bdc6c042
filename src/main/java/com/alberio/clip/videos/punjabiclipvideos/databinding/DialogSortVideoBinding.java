/*
 * Keeps the sort dialog's close button and its RadioGroup of sort choices, both found once by id
 * under the root. With no binding variables, every ViewDataBinding hook returns false or does
 * nothing.
 */
package com.alberio.clip.videos.punjabiclipvideos.databinding;

import android.view.View;
import android.widget.RadioGroup;
import androidx.databinding.ViewDataBinding;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of dialog_layout_sort_video. */
public class DialogSortVideoBinding extends ViewDataBinding {
    public final View btnClose;
    public final RadioGroup rgSort;

    public DialogSortVideoBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        btnClose = root.findViewById(R.id.btn_close);
        rgSort = root.findViewById(R.id.rg_sort);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    /**
     * False means no variable id is accepted.
     */
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() {}
    @Override public void invalidateAll() {}
    @Override public boolean hasPendingBindings() { return false; }
}
