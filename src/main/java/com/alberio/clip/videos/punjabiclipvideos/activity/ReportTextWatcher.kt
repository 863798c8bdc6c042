package com.alberio.clip.videos.punjabiclipvideos.activity

import android.text.Editable
import android.text.TextWatcher
import com.alberio.clip.videos.punjabiclipvideos.databinding.DialogReportVideoBinding

/** Clears the report dialog's "tell us the problem" error once something is typed. */
class ReportTextWatcher(private val binding: DialogReportVideoBinding) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (s.isNotEmpty()) {
            binding.tilReportVideo.isErrorEnabled = false
        }
    }
}
