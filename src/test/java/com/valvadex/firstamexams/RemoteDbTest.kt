/*
 * Integration tests that run the app's screens against a live local database server over JDBC.
 * They check what the screens show and that the screens release their server connections. withRows
 * inserts rows for subject physic, runs a check and deletes exactly those rows even when the check
 * fails. open builds a screen for that subject and waits until its PB view is gone. opened taps a
 * row and returns the viewer intent. assertClosed polls the server's process list for a user. The
 * tests share the default preferences, where the prefix that row urls are appended to is kept.
 */
package com.valvadex.firstamexams

import android.app.Activity
import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.sql.Connection
import java.sql.DriverManager
import java.sql.Statement

/** Needs the MariaDB server with db/schema.sql; connects as the app's own users. Online rows use subject "physic". */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class RemoteDbTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Prefix the tests write into preferences; an expected viewer path is this followed by the
     * row's url, e.g. host + "a.pdf".
     */
    private val host = "https://files.example:8443/x/"

    /**
     * Opens a new connection to the named database and closes it through use, whether block
     * returns or throws.
     */
    private fun <T> db(name: String, user: String, password: String, block: (Connection) -> T) =
        DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/$name", user, password).use(block)

    /** Inserts school_apps rows (level, type, term, correction, network, url, filetitle) for physic, runs [block], deletes them. */
    private fun withRows(c: Connection, rows: List<String>, block: () -> Unit) {
        // Each row string is split on single spaces into the seven columns in order, so no value
        // may contain a space. For example, "1am exam first true true a.pdf A" gives level 1am,
        // type exam, term first, correction true, network true, url a.pdf and filetitle A.
        val ids = rows.map { row ->
            val st = c.prepareStatement("INSERT INTO school_apps (level, type, term, correction, network, url, filetitle, subject) " +
                "VALUES (?, ?, ?, ?, ?, ?, ?, 'physic')", Statement.RETURN_GENERATED_KEYS)
            // JDBC parameters are 1-based, hence k + 1.
            row.split(" ").forEachIndexed { k, v -> st.setString(k + 1, v) }
            st.executeUpdate()
            // The key is read right after each insert, so cleanup deletes only the rows this call
            // added.
            st.generatedKeys.apply { next() }.getLong(1)
        }
        // Cleanup sits in finally, so a failed assertion does not leave rows behind for the next
        // test.
        try { block() } finally {
            for (id in ids) c.prepareStatement("DELETE FROM school_apps WHERE id = ?").apply { setLong(1, id) }.executeUpdate()
        }
    }

    /**
     * The "physic" id matches the subject withRows writes, and waiting for PB to become GONE means
     * the screen's load has finished before any row is read.
     */
    private fun <A : Activity> open(type: Class<A>) = Robolectric.buildActivity(type,
        Intent(app, type).putExtra("id", "physic")).setup().get()
        .also { a -> idleUntil { a.findViewById<View>(R.id.PB).visibility == View.GONE } }

    /**
     * Taps the row, then pops the oldest started intent; one intent is expected per tap.
     */
    private fun opened(a: Activity, row: View): Intent { row.performClick(); return shadowOf(a).nextStartedActivity }

    /** The app's query has closed its connection: only the checking one stays open for [user]. */
    private fun assertClosed(name: String, user: String, password: String) = db(name, user, password) { c ->
        val open = c.prepareStatement("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER = ?").apply { setString(1, user) }
        // Polls until the count drops to 1, which is this checking connection itself. A connection
        // the screen left open keeps the count above 1.
        idleUntil { open.executeQuery().apply { next() }.getInt(1) == 1 }
    }

    @Test
    fun mainMenuStoresHostAndPath() {
        // With no override row on the server, the stored prefix must be the default asserted next.
        Robolectric.buildActivity(SecondMainActivity::class.java).setup()
        idleUntil { prefs.contains("hostAndPath") }
        assertEquals("https://files.example/upload/pdf_files/", prefs.getString("hostAndPath", null))
        assertClosed("example_school_apps", "YOUR_DB_USER", "YOUR_DB_PASSWORD")
        // An extra_tab row titled hostAndPath overrides the default, and a newly built main screen
        // must store the new value.
        db("example_school_apps", "YOUR_DB_USER", "YOUR_DB_PASSWORD") { c ->
            c.prepareStatement("INSERT INTO extra_tab VALUES ('hostAndPath', ?)").apply { setString(1, host) }.executeUpdate()
            try {
                Robolectric.buildActivity(SecondMainActivity::class.java).setup()
                idleUntil { prefs.getString("hostAndPath", null) == host }
            } finally {
                // Removes only the row this test inserted, matched on both title and data.
                c.prepareStatement("DELETE FROM extra_tab WHERE title = 'hostAndPath' AND data = ?").apply { setString(1, host) }.executeUpdate()
            }
        }
    }

    @Test
    fun nextListsOnlineExamsAfterTheOfflinePapers() {
        // Sets the prefix synchronously, so every expected path below is host plus url.
        prefs.edit().putString("hostAndPath", host).commit()
        db("school_db", "DB_USER_PLACEHOLDER", "DB_PASSWORD_PLACEHOLDER") { c ->
            withRows(c, listOf("1am exam first true true a.pdf A", "2am exam first true true z1.pdf Z", "1am else first true true z2.pdf Z",
                "1am exam first false false b.pdf B", "1am exam second true false c.pdf C")) {
                val a = open(NextActivity::class.java)
                val list = a.findViewById<RecyclerView>(R.id.subjects_list)
                // Of the five rows, only a.pdf and b.pdf have level 1am, type exam and the first
                // term; z1 differs in level, z2 in type and c.pdf in term. The 7 children are
                // therefore the screen's own papers at indices 0 to 4, followed by a.pdf at 5 and
                // b.pdf at 6.
                assertEquals(7, list.childCount)
                // Each entry holds the index, the url, the expected correction icon and the
                // network badge; a.pdf has correction and network true, and b.pdf has both false.
                for ((k, url, correction, badge) in listOf(listOf(5, "a.pdf", R.drawable.ic_yes, "تتطلب انترنت"), listOf(6, "b.pdf", R.drawable.ic_no, "بدون انترنت"))) {
                    val row = list.getChildAt(k as Int)
                    // Titles number rows from 1, so index 5 is shown as number 6. The expected
                    // text has two spaces before the number.
                    assertEquals("الموضوع رقم  ${k + 1}", row.findViewById<TextView>(R.id.subject_title).text.toString())
                    assertEquals(badge, row.findViewById<TextView>(R.id.network_stat).text.toString())
                    // createdFromResId shows which drawable was set, so ic_yes means the row's
                    // correction flag was true.
                    assertEquals(correction, shadowOf(row.findViewById<ImageView>(R.id.correction_icon).drawable).createdFromResId)
                    val viewer = opened(a, row)
                    assertEquals(host + url, viewer.getStringExtra("path"))
                    // The network extra carries the row's network flag as a string, and it matches
                    // the badge shown.
                    assertEquals(badge == "تتطلب انترنت", viewer.getStringExtra("network").toBoolean())
                }
                // Switching terms installs a new adapter; waiting for a different instance avoids
                // reading the old list.
                a.findViewById<View>(R.id.term2).performClick()
                val shown = list.adapter
                idleUntil { list.adapter !== shown }
                // Six rows with c.pdf last at index 5, so exactly one online row matches the
                // second term.
                assertEquals(6, list.childCount)
                assertEquals(host + "c.pdf", opened(a, list.getChildAt(5)).getStringExtra("path"))
            }
        }
        // Runs after db has closed this test's own connection, so the only process left for the
        // user should be assertClosed's.
        assertClosed("school_db", "DB_USER_PLACEHOLDER", "DB_PASSWORD_PLACEHOLDER")
    }

    @Test
    fun termSwitchedDuringTheQueryListsOnlyTheNewTerm() {
        prefs.edit().putString("hostAndPath", host).commit()
        db("school_db", "DB_USER_PLACEHOLDER", "DB_PASSWORD_PLACEHOLDER") { c ->
            withRows(c, listOf("1am exam first true true a.pdf A", "1am exam second true false c.pdf C")) {
                // This connection's write lock keeps the screen's first-term query waiting until
                // UNLOCK, so the term switch below happens while that query is still pending.
                c.createStatement().execute("LOCK TABLES school_apps WRITE") // holds the first term's query
                // Built directly rather than through open, whose wait for PB would not end while
                // the lock holds the query.
                val a = Robolectric.buildActivity(NextActivity::class.java, Intent(app, NextActivity::class.java).putExtra("id", "physic")).setup().get()
                a.findViewById<View>(R.id.term2).performClick()
                c.createStatement().execute("UNLOCK TABLES")
                val list = a.findViewById<RecyclerView>(R.id.subjects_list)
                // Waits until the last row opens c.pdf. The count of 6 then rules out the late
                // first-term result having been added to the list as well.
                idleUntil { list.childCount > 5 && opened(a, list.getChildAt(list.childCount - 1)).getStringExtra("path") == host + "c.pdf" }
                assertEquals(6, list.childCount)
            }
        }
    }

    @Test
    fun lessonsListElseRowsOrTheEmptyText() {
        prefs.edit().putString("hostAndPath", host).commit()
        // The screen is opened before any rows are inserted, so it must show the empty text and
        // keep the no-connection text hidden.
        var a = open(SecondNextActivity::class.java)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.empty_lessons_tv).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.no_internet_tv).visibility)
        db("school_apps", "DB_USER", "DB_PASSWORD") { c ->
            withRows(c, listOf("1am exam first true true z1.pdf Exam", "1am else first true true l1.pdf Lesson", "2am else first true true z2.pdf Other")) {
                a = open(SecondNextActivity::class.java)
                assertEquals(View.GONE, a.findViewById<View>(R.id.empty_lessons_tv).visibility)
                val list = a.findViewById<RecyclerView>(R.id.lessons_item_rc)
                // Only l1.pdf matches: z1.pdf has type exam and z2.pdf has level 2am, leaving one
                // 1am row of type else.
                assertEquals(1, list.childCount)
                assertEquals("Lesson", list.getChildAt(0).findViewById<TextView>(R.id.lesson_title).text.toString())
                assertEquals("تتطلب انترنت", list.getChildAt(0).findViewById<TextView>(R.id.network_stat_l).text.toString())
                assertEquals(host + "l1.pdf", opened(a, list.getChildAt(0)).getStringExtra("path"))
            }
        }
        assertClosed("school_apps", "DB_USER", "DB_PASSWORD")
    }

    @Test
    fun lessonsShowNoConnectionWhenTheQueryFails() {
        db("school_apps", "DB_USER", "DB_PASSWORD") { c ->
            c.createStatement().execute("RENAME TABLE school_apps TO school_apps_away")
            // The renamed table makes the screen's query fail while the server stays up; the name
            // is restored in finally so later tests find the table.
            try {
                val a = open(SecondNextActivity::class.java)
                // A failed query shows the no-connection text, not the empty-list text.
                assertEquals(View.VISIBLE, a.findViewById<View>(R.id.no_internet_tv).visibility)
                assertEquals(View.GONE, a.findViewById<View>(R.id.empty_lessons_tv).visibility)
            } finally {
                c.createStatement().execute("RENAME TABLE school_apps_away TO school_apps")
            }
        }
    }
}
