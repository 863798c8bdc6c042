/*
 * Caches the rate-us dialog's views for direct access: two layouts, layoutEnjoying and
 * layoutRateUs, the title and body texts, and six buttons, each looked up once by id beneath the
 * root. The layout has no binding variables, so the ViewDataBinding hooks accept nothing, observe
 * nothing and never report pending work.
 */
package com.alberio.clip.videos.punjabiclipvideos.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of dialog_rate_us. */
public class DialogRateUsBinding extends ViewDataBinding {
    public final View yesButton;
    public final View neverButton;
    public final View rateLaterButton;
    public final View yesButtonAlt;
    public final View layoutEnjoying;
    public final TextView tvTitle;
    public final TextView tvBody;
    public final View layoutRateUs;
    public final View rateNowButton;
    public final View closeButton;

    public DialogRateUsBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each lookup returns null when the inflated layout has no view with that id, so a final
        // field can still be null.
        yesButton = root.findViewById(R.id.yes_button);
        neverButton = root.findViewById(R.id.never_button);
        rateLaterButton = root.findViewById(R.id.rate_later_button);
        // yes_button_alt is its own id, so yesButtonAlt is a different view from yesButton.
        yesButtonAlt = root.findViewById(R.id.yes_button_alt);
        layoutEnjoying = root.findViewById(R.id.layout_enjoying);
        tvTitle = root.findViewById(R.id.tv_title);
        tvBody = root.findViewById(R.id.tv_body);
        layoutRateUs = root.findViewById(R.id.layout_rate_us);
        rateNowButton = root.findViewById(R.id.rate_now_button);
        closeButton = root.findViewById(R.id.close_button);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() {}
    @Override public void invalidateAll() {}
    @Override public boolean hasPendingBindings() { return false; }
}
