package com.alberio.clip.videos.punjabiclipvideos.activity

import android.app.Dialog
import android.content.DialogInterface
import android.view.View

/**
 * Used in two shapes: with a [Dialog], a click dismisses it; with the detail screen, the dismissed
 * dialog resumes the playback it paused.
 */
class DialogDismissListener private constructor(
    private val dialog: Dialog?,
    private val activity: FSVideoDetailActivity?
) : View.OnClickListener, DialogInterface.OnDismissListener {

    constructor(dialog: Dialog) : this(dialog, null)

    constructor(activity: FSVideoDetailActivity) : this(null, activity)

    override fun onClick(v: View) {
        dialog?.dismiss()
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        if (activity != null && !activity.isPaused) {
            activity.updatePlayPauseState(true)
        }
    }
}
