/*
 * Robolectric tests of the start screen's tabs and the per-subject paper list. StartActivity or
 * NextActivity is built from an Intent whose "id" extra picks what is shown. The test then waits
 * with idleUntil and checks the views, or clicks a row and reads the Intent that the click
 * started. A tab counts as selected only when its text is red and its underline view's
 * ColorDrawable colour agrees. The overlay test depends on the order of its own launches, because
 * the activity keeps a counter in the default SharedPreferences across launches.
 */
package com.valvadex.firstamexams

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.valvadex.firstamexams.fragments.LessonsFragment
import com.valvadex.firstamexams.fragments.SubjectsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The tall screen matters because RecyclerView.childCount counts only rows that have been laid
 * out. All 10 tiles and 5 papers that the tests count must fit in 1600dp.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class SubjectsTermsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val red = 0xffff0000.toInt()

    /**
     * With a null id the extra is left out, which the start screen treats as the subjects list
     * with no tab marked (see startTabLineAndListAgree).
     */
    private fun start(id: String?) = Robolectric.buildActivity(StartActivity::class.java,
        Intent(app, StartActivity::class.java).apply { if (id != null) putExtra("id", id) }).setup().get()

    /**
     * The list assertions run only after the PB view is GONE. Reading rows earlier would find the
     * list empty.
     */
    private fun next(id: String) = Robolectric.buildActivity(NextActivity::class.java,
        Intent(app, NextActivity::class.java).putExtra("id", id)).setup().get()
        .also { a -> idleUntil { a.findViewById<View>(R.id.PB).visibility == View.GONE } }

    /**
     * Throws ClassCastException if a tab line's background is anything other than a plain
     * ColorDrawable.
     */
    private fun color(v: View) = (v.background as ColorDrawable).color

    @Test
    fun subjectAndLessonTilesOpenTheirSubject() {
        val a = start("subject")
        val tiles = a.findViewById<RecyclerView>(R.id.subjects_list)
        // Tile order is fixed: index 2 must be the english tile for the rest of this test to hold.
        assertEquals(10, tiles.childCount)
        val english = tiles.getChildAt(2)
        assertEquals("الانجليزية", english.findViewById<TextView>(R.id.item_title).text.toString())
        assertEquals(R.drawable.ic_english, shadowOf(english.findViewById<ImageView>(R.id.item_icon).drawable).createdFromResId)
        english.performClick()
        // nextStartedActivity removes the Intent it returns, so each read sees only starts made
        // since the last read.
        var started = shadowOf(a).nextStartedActivity
        assertEquals(NextActivity::class.java.name, started.component!!.className)
        assertEquals("english", started.getStringExtra("id"))

        a.findViewById<View>(R.id.btn_lessons).performClick()
        // The lessons list lives in a fragment that a transaction adds, so its view exists only
        // after the looper has run.
        idleUntil { a.findViewById<View>(R.id.lessons_rc) != null }
        // Row 8 opens SecondNextActivity with "math", not NextActivity like the subject tiles.
        a.findViewById<RecyclerView>(R.id.lessons_rc).getChildAt(8).performClick()
        started = shadowOf(a).nextStartedActivity
        assertEquals(SecondNextActivity::class.java.name, started.component!!.className)
        assertEquals("math", started.getStringExtra("id"))
    }

    /** The [marked] tab (or none) is red over a colorPrimary line; the other keeps a white line and is not red. */
    private fun assertTabs(a: StartActivity, list: Class<*>, marked: Int?) {
        assertEquals(list, a.supportFragmentManager.findFragmentById(R.id.start_container)!!.javaClass)
        for ((tab, line) in listOf(R.id.btn_subjects to R.id.line_subjects, R.id.btn_lessons to R.id.line_lessons)) {
            // Comparing two booleans checks both tabs in one pass. When marked is null, neither
            // tab may be red and both lines must be white.
            assertEquals(tab == marked, a.findViewById<TextView>(tab).currentTextColor == red)
            assertEquals(app.getColor(if (tab == marked) R.color.colorPrimary else R.color.white), color(a.findViewById(line)))
        }
    }

    @Test
    fun startTabLineAndListAgree() {
        assertTabs(start(null), SubjectsFragment::class.java, null)
        val a = start("lesson")
        assertTabs(a, LessonsFragment::class.java, R.id.btn_lessons)
        // the drawer's subject entry swaps the list in place
        a.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_subject, 0)
        idleUntil { a.supportFragmentManager.findFragmentById(R.id.start_container) is SubjectsFragment }
        assertTabs(a, SubjectsFragment::class.java, R.id.btn_subjects)
        // Null proves the drawer entry swapped the fragment in place rather than starting an
        // activity.
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun nextListsFiveOfflinePapersOfTheChosenTerm() {
        val a = next("english")
        assertEquals("الانجليزية", a.findViewById<TextView>(R.id.the_title).text.toString())
        val list = a.findViewById<RecyclerView>(R.id.subjects_list)
        // The first term is selected at launch, so only the third term's tab needs a click.
        for ((term, tab, line) in listOf(Triple("first", R.id.term1, R.id.t1line), Triple("third", R.id.term3, R.id.t3line))) {
            if (term != "first") {
                a.findViewById<View>(tab).performClick()
                // A term click installs a new adapter. Waiting for a different instance is the
                // only signal, since PB is not consulted here.
                val shown = list.adapter
                idleUntil { list.adapter !== shown }
            }
            assertEquals(red, a.findViewById<TextView>(tab).currentTextColor)
            assertEquals(red, color(a.findViewById(line)))
            assertEquals(5, list.childCount)
            for (k in 0 until 5) {
                val row = list.getChildAt(k)
                // k counts from 0 but titles count from 1, and the expected text keeps its double
                // space.
                assertEquals("الموضوع رقم  ${k + 1}", row.findViewById<TextView>(R.id.subject_title).text.toString())
                assertEquals("بدون انترنت", row.findViewById<TextView>(R.id.network_stat).text.toString())
                assertEquals(R.drawable.ic_no, shadowOf(row.findViewById<ImageView>(R.id.correction_icon).drawable).createdFromResId)
                row.performClick()
                val path = shadowOf(a).nextStartedActivity.getStringExtra("path")
                assertEquals("english/$term/file${k + 1}.pdf", path)
                // Opening the path throws FileNotFoundException unless the asset really exists.
                app.assets.open(path!!).close()
            }
        }
        // After switching to the third term, term1 is back to opaque black with a white line.
        assertEquals(0xff000000.toInt(), a.findViewById<TextView>(R.id.term1).currentTextColor)
        assertEquals(app.getColor(R.color.white), color(a.findViewById(R.id.t1line)))
    }

    @Test
    fun instructionOverlaysShowFourTimesEach() {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val cm = shadowOf(manager)
        val online = manager.activeNetworkInfo
        // A null active network makes NextActivity treat every launch as offline; online is kept
        // to restore later.
        cm.setActiveNetworkInfo(null)
        // offline: the network overlay four times, then the reading one
        for (k in 1..5) {
            val a = next("math")
            val net = a.findViewById<View>(R.id.network_instruction_layout)
            assertEquals(k <= 4, net.visibility == View.VISIBLE)
            assertEquals(k == 5, a.findViewById<View>(R.id.subject_instruction_layout).visibility == View.VISIBLE)
            // Dismissing the overlay by click does not stop it on launches 2 to 4, so the count
            // rises per launch, not per dismissal.
            if (k == 1) { net.performClick(); assertEquals(View.GONE, net.visibility) }
        }
        cm.setActiveNetworkInfo(online)
        // Starts at 2 because offline launch 5 already showed the reading overlay once. Online
        // launches 2, 3 and 4 show it again, and 5 does not.
        for (k in 2..5) {
            val read = next("math").findViewById<View>(R.id.subject_instruction_layout)
            assertEquals(k <= 4, read.visibility == View.VISIBLE)
            if (k == 2) { read.performClick(); assertEquals(View.GONE, read.visibility) }
        }
        // 4 = one offline showing plus three online. The fifth online launch shows nothing and
        // leaves the count at 4.
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(app).getInt("readInstructionsCount", 0))
    }
}
