/*
 * A reusable click listener that dismisses whichever dialog it was constructed with.
 */
package com.alberio.clip.videos.punjabiclipvideos.activity

import android.app.Dialog
import android.view.View

/** Closes the dialog. */
class DialogCloseClickListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
