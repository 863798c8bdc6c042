/*
 * Robolectric tests of AppStatusActivity. Each test launches it with an AppLink extra. They check
 * three things: the notification channel made at application start, that the link button starts a
 * VIEW intent for the given address, and the double back press rule. Under that rule, a press more
 * than two seconds after the previous one only arms the window again, while a second press within
 * it starts the home screen and exits the process.
 */
package com.alberio.clip.videos.punjabiclipvideos

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.alberio.clip.videos.punjabiclipvideos.activity.AppStatusActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.Permission
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStatusActivityTest {

    private fun launch(): AppStatusActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AppStatusActivity::class.java)
            .putExtra("AppLink", "https://example.com/new-app")
        // setup() drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(AppStatusActivity::class.java, intent).setup().get()
    }

    @Test
    fun applicationStartCreatesVideoChannel() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // Robolectric creates the application before the test runs, so the channel with id Video
        // must already be registered by then.
        assertEquals("Video of the day", manager.getNotificationChannel("Video").name)
    }

    @Test
    fun buttonOpensTheGivenLink() {
        val activity = launch()
        activity.binding.linkButton.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://example.com/new-app"), started.data)
    }

    @Test
    fun twoBackPressesWithinTwoSecondsLeave() {
        val activity = launch()
        activity.onBackPressed()
        // The window closes after 2 s, so the next press only arms it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001))
        activity.onBackPressed()
        // No intent after the late second press shows that the expired window did not lead home.
        assertNull(shadowOf(activity).nextStartedActivity)
        // The second press within the window goes home and ends the process; the exit is
        // turned into an exception here so the test JVM lives on.
        val previous = System.getSecurityManager()
        // checkPermission allows everything else, so only the exit call is refused.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
            override fun checkPermission(perm: Permission) {}
        })
        try {
            assertThrows(SecurityException::class.java) { activity.onBackPressed() }
        } finally {
            // The previous manager is restored even when the assertion fails, so later tests run
            // without the exit block.
            System.setSecurityManager(previous)
        }
        assertTrue(shadowOf(activity).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
    }
}
