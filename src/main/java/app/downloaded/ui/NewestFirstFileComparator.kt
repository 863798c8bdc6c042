/*
 * Sorts files newest first by last-modified time, with a shared instance in the companion object.
 */
package app.downloaded.ui

import java.io.File
import java.util.Comparator

class NewestFirstFileComparator : Comparator<File> {
    override fun compare(file1: File, file2: File): Int {
        val mod1 = file1.lastModified()
        val mod2 = file2.lastModified()

        // A later time returns -1 and sorts first; equal times give 0.
        if (mod1 > mod2) {
            return -1
        }
        return if (file1.lastModified() < file2.lastModified()) {
            1
        } else 0
    }

    companion object {
        val NEWEST_FIRST = NewestFirstFileComparator()
    }
}
