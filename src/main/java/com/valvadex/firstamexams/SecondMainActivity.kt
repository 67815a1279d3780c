/*
 * Acts as a home screen with buttons for subjects, lessons and rating, plus a navigation drawer
 * that also offers an entry for saved items. Right after setting the layout, onCreate starts
 * Async, which reads one value from a remote MySQL table on a background thread. It then
 * reconciles that value, on the main thread, with the "hostAndPath" entry in default shared
 * preferences. The buttons and drawer only start activities or the review and store flows, and
 * they do not wait for Async to finish.
 */
package com.valvadex.firstamexams

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import java.sql.DriverManager

class SecondMainActivity : AppCompatActivity() {
    private lateinit var subjectBtn: TextView
    private lateinit var lessonBtn: TextView
    private lateinit var rateBtn: TextView
    private lateinit var openMenu: ImageView
    private lateinit var navView: NavigationView
    private lateinit var mainDrawer: DrawerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_second_main)
        // Started before the views are bound, which is harmless because onPostExecute touches only
        // shared preferences and no views.
        Async().execute()
        subjectBtn = findViewById(R.id.start_btn)
        lessonBtn = findViewById(R.id.lessonbtn)
        rateBtn = findViewById(R.id.rate_btn)
        navView = findViewById(R.id.nav_view)
        mainDrawer = findViewById(R.id.mainDrawer)
        openMenu = findViewById(R.id.openMenu)

        // The subject and lesson buttons go through nextActivity, which builds the same intent as
        // the drawer's nav_subject and nav_lesson entries.
        subjectBtn.setOnClickListener {
            nextActivity("subject");
        }

        lessonBtn.setOnClickListener {
            nextActivity("lesson");
        }

        rateBtn.setOnClickListener {
            askRatings()
        }

        openMenu.setOnClickListener {
            mainDrawer.openDrawer(GravityCompat.START, true)
        }


        navView.setNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_library -> startActivity(Intent(this, LibraryActivity::class.java))
                R.id.nav_subject -> {
                    val myIntent = Intent(this, StartActivity::class.java)
                    myIntent.putExtra("id", "subject")
                    startActivity(myIntent)
                }
                R.id.nav_lesson -> {
                    val myIntent = Intent(this, StartActivity::class.java)
                    myIntent.putExtra("id", "lesson")
                    startActivity(myIntent)
                }
                R.id.nav_rate -> askRatings()
                R.id.nav_more -> moreApps()
                R.id.nav_later -> startActivity(Intent(this, SavedActivity::class.java))
                R.id.nav_download -> startActivity(Intent(this, DownloadActivity::class.java))
                R.id.nav_about -> {
                    val myIntent = Intent(this, UsActivity::class.java)
                    myIntent.putExtra("id", "about")
                    startActivity(myIntent)
                }
                R.id.nav_contact -> {
                    val myIntent = Intent(this, UsActivity::class.java)
                    myIntent.putExtra("id", "contact")
                    startActivity(myIntent)
                }
            }
            // Runs for every item, including ids not listed in the when. Returning true marks the
            // tapped item as selected.
            mainDrawer.closeDrawer(GravityCompat.START, true)
            true
        }
    }

    /**
     * Puts value in the "id" extra, giving StartActivity the same extra it receives from the
     * drawer entries.
     */
    private fun nextActivity(value: String) {
        val myIntent = Intent(this, StartActivity::class.java)
        myIntent.putExtra("id", value)
        startActivity(myIntent)
    }


    private fun askRatings() {
        val manager: ReviewManager = ReviewManagerFactory.create(this)
        val request: Task<ReviewInfo> = manager.requestReviewFlow()
        // Runs on completion. On success it launches the flow with the returned ReviewInfo; on
        // failure it shows a long toast.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo: ReviewInfo = task.result

                val flow: Task<Void> = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener {
                    // Review flow finished; nothing further to do.
                }
            } else {
                Toast.makeText(this, "فشل التقييم", Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     * Tries the Play Store app through the market scheme first, and falls back to the web search
     * URL when no activity handles it.
     */
    private fun moreApps() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:Example Studio")
                ).setPackage("com.android.vending")
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=pub:Example Studio")
                )
            )
        }
    }

    // Fetches the download host/path from the remote database and stores it in preferences.
    inner class Async : AsyncTask<Void?, Void?, Void?>() {
        /**
         * Receives the exception text when the connection or query fails. In that case host keeps
         * whatever it held before the failure.
         */
        var myError = ""
        /**
         * Still empty after doInBackground when no row matched or when the lookup failed before
         * reading one.
         */
        var host = ""

        /**
         * Runs off the main thread. use closes the connection even when the query throws, and any
         * exception is caught into myError rather than rethrown.
         */
        protected override fun doInBackground(vararg params: Void?): Void? {
            try {
                Class.forName("com.mysql.jdbc.Driver")
                DriverManager.getConnection(
                    "jdbc:mysql://db.example:3306/example_school_apps?useUnicode=yes&characterEncoding=UTF-8&characterSetResults=UTF-8",
                    "YOUR_DB_USER",
                    "YOUR_DB_PASSWORD"
                ).use { con ->
                    val st = con.createStatement()
                    val rs = st.executeQuery("SELECT data FROM extra_tab WHERE title='hostAndPath'")
                    // When several rows match, each one overwrites host, so the last row read
                    // wins.
                    while (rs.next()) {
                        host = rs.getString("data")
                    }
                    st.close()
                }
            } catch (e: Exception) {
                myError = e.toString()
            }
            return null
        }

        /**
         * Runs on the main thread once doInBackground returns, and decides what to keep under
         * "hostAndPath".
         */
        override fun onPostExecute(aVoid: Void?) {
            val settings = PreferenceManager.getDefaultSharedPreferences(this@SecondMainActivity)
            val storedHost = settings.getString("hostAndPath", "")
            // Nothing fetched and nothing stored: the fixed fallback URL is written so later reads
            // find a value.
            if (host == "" && storedHost == "") {
                settings.edit().putString(
                    "hostAndPath",
                    "https://files.example/upload/pdf_files/"
                ).apply()
            }
            // Cases: fetched "x" with nothing stored writes "x"; fetched "x" over a stored "y"
            // replaces it with "x"; fetched "x" equal to the stored value writes nothing. With
            // nothing fetched, any stored value, including the fallback, is kept.
            if (host != "") {
                if (storedHost == "") {
                    settings.edit().putString("hostAndPath", host).apply()
                }
                if (storedHost != "" && storedHost != host) {
                    settings.edit().putString("hostAndPath", host).apply()
                }
            }
        }
    }
}
