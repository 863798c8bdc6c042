/*
 * Gives the report dialog's close, skip and submit buttons, the comment field with its
 * TextInputLayout, and two reason radio buttons typed access, each found once by id. The comment
 * EditText is reachable under two names. No binding variables exist, so the data-binding hooks all
 * return false or do nothing.
 */
package com.alberio.clip.videos.punjabiclipvideos.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputLayout;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of dialog_layout_report_video; commentEditText is the same field as etReportVideo. */
public class DialogReportVideoBinding extends ViewDataBinding {
    public final View closeButton;
    public final EditText commentEditText;
    public final View skipButton;
    public final View submitButton;
    public final EditText etReportVideo;
    public final TextInputLayout tilReportVideo;
    public final RadioButton rbCopyright;
    public final RadioButton rbSexual;

    public DialogReportVideoBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        closeButton = root.findViewById(R.id.close_button);
        etReportVideo = root.findViewById(R.id.et_report_video);
        // This reads etReportVideo, so it must come after that lookup; both fields then refer to
        // one EditText object.
        commentEditText = etReportVideo;
        skipButton = root.findViewById(R.id.skip_button);
        submitButton = root.findViewById(R.id.submit_button);
        tilReportVideo = root.findViewById(R.id.til_report_video);
        rbCopyright = root.findViewById(R.id.rb_copyright);
        rbSexual = root.findViewById(R.id.rb_sexual);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() {}
    @Override public void invalidateAll() {}
    @Override public boolean hasPendingBindings() { return false; }
}
