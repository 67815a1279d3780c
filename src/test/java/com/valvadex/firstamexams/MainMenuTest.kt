/*
 * Checks that the manifest's launch intent names the main menu and that its two buttons each start
 * StartActivity, differing only in the "id" extra. Each click's intent is popped from the activity
 * shadow's queue, so the second check never sees the first click.
 */
package com.valvadex.firstamexams

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainMenuTest {
    @Test
    fun launcherOpensMainMenuWhoseButtonsStartTheLists() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The activity is built by class and only given the launch intent, so the next line is
        // what ties the launcher entry to SecondMainActivity.
        val activity = Robolectric.buildActivity(SecondMainActivity::class.java, launch).setup().get()
        assertEquals(SecondMainActivity::class.java.name, launch.component!!.className)
        for ((button, id) in listOf(R.id.start_btn to "subject", R.id.lessonbtn to "lesson")) {
            activity.findViewById<View>(button).performClick()
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(StartActivity::class.java.name, started.component!!.className)
            assertEquals(id, started.getStringExtra("id"))
        }
    }
}
