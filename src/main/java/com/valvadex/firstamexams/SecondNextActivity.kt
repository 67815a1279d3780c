/*
 * Shows the downloadable lesson files for one subject, which arrives as the "id" intent extra.
 * onCreate binds the views, sets the heading from getMainTitle, starts the Async task and wires
 * the navigation drawer to other screens, the in-app review and the store listing. Async runs a
 * parameterised MySQL query off the main thread and builds LessonData entries by prefixing each
 * row's url with a host path from shared preferences. onPostExecute then picks the error, empty or
 * list state and installs a new adapter. The task reads id and the views that onCreate assigns, so
 * it must start only after they are set.
 */
package com.valvadex.firstamexams

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewManagerFactory
import com.valvadex.firstamexams.adapters.LessonsAdapter
import com.valvadex.firstamexams.models.LessonData

import java.sql.DriverManager
import java.util.ArrayList

class SecondNextActivity : AppCompatActivity() {
    /**
     * Starts empty and is the list behind the first adapter, but Async fills its own myOnlineData
     * instead, so this list stays empty.
     */
    private var data = ArrayList<LessonData>()
    /**
     * Subject key shared by the heading, the SQL subject parameter and the LessonsAdapter.
     */
    private lateinit var id: String
    private lateinit var mainLessonTitle: TextView
    private lateinit var emptyLessonsTV: TextView
    private lateinit var noInternetTV: TextView
    private lateinit var openMenu: ImageView
    private lateinit var navView: NavigationView
    private lateinit var secondNextDrawer: DrawerLayout
    private lateinit var lessonsRC: RecyclerView
    private lateinit var progressBar: ProgressBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_second_next)
        mainLessonTitle = findViewById(R.id.main_lessons_title)
        emptyLessonsTV = findViewById(R.id.empty_lessons_tv)
        noInternetTV = findViewById(R.id.no_internet_tv)
        openMenu = findViewById(R.id.openMenu)
        navView = findViewById(R.id.nav_view)
        lessonsRC = findViewById(R.id.lessons_item_rc)
        secondNextDrawer = findViewById(R.id.secondNextDrawer)
        // A missing extra gives the string "null", because toString on a null String? returns
        // "null"; the heading is then empty and the query looks for subject 'null'.
        id = intent.getStringExtra("id").toString()
        progressBar = findViewById(R.id.PB)
        data = ArrayList()
        mainLessonTitle.text = getMainTitle(id)
        lessonsRC.layoutManager = LinearLayoutManager(this)
        // onPostExecute is posted to the main thread, so it runs after onCreate returns; the
        // adapter set on the next line is therefore the one that gets replaced.
        Async().execute()
        lessonsRC.adapter = LessonsAdapter(data, id)
        // Returning true marks the tapped item as selected, and the drawer closes after any item,
        // including ids the when does not match.
        navView.setNavigationItemSelectedListener { item ->
            val intent: Intent
            when (item.itemId) {
                R.id.nav_about -> {
                    intent = Intent(this@SecondNextActivity, UsActivity::class.java)
                    intent.putExtra("id", "about")
                    startActivity(intent)
                }
                R.id.nav_contact -> {
                    intent = Intent(this@SecondNextActivity, UsActivity::class.java)
                    intent.putExtra("id", "contact")
                    startActivity(intent)
                }
                R.id.nav_download -> startActivity(Intent(this@SecondNextActivity, DownloadActivity::class.java))
                R.id.nav_later -> startActivity(Intent(this@SecondNextActivity, SavedActivity::class.java))
                R.id.nav_lesson -> {
                    intent = Intent(this@SecondNextActivity, StartActivity::class.java)
                    intent.putExtra("id", "lesson")
                    startActivity(intent)
                }
                R.id.nav_library -> startActivity(Intent(this@SecondNextActivity, LibraryActivity::class.java))
                R.id.nav_more -> moreApps()
                R.id.nav_rate -> askRatings()
                R.id.nav_subject -> {
                    intent = Intent(this@SecondNextActivity, StartActivity::class.java)
                    intent.putExtra("id", "subject")
                    startActivity(intent)
                }
            }
            secondNextDrawer.closeDrawer(GravityCompat.START, true)
            true
        }
        openMenu.setOnClickListener { secondNextDrawer.openDrawer(GravityCompat.START, true) }
    }

    /**
     * Maps each known subject key to a fixed heading string; null or any unknown key gives an
     * empty heading.
     */
    private fun getMainTitle(id: String?): CharSequence {
        return when (id) {
            "arabic" -> "\u062f\u0631\u0648\u0633 \u0648 \u0645\u0644\u062e\u0635\u0627\u062a \u0627\u0644\u063a\u0629 \u0639\u0631\u0628\u064a\u0629"
            "french" -> "\u062f\u0631\u0648\u0633 \u0648 \u0645\u0644\u062e\u0635\u0627\u062a \u0627\u0644\u0641\u0631\u0646\u0633\u064a\u0629"
            "english" -> "\u062f\u0631\u0648\u0633 \u0648 \u0645\u0644\u062e\u0635\u0627\u062a \u0627\u0644\u0627\u0646\u062c\u0644\u064a\u0632\u064a\u0629"
            "science" -> "\u062f\u0631\u0648\u0633 \u0648 \u0645\u0644\u062e\u0635\u0627\u062a \u0627\u0644\u0639\u0644\u0648\u0645"
            "hisgeo" -> "\u062f\u0631\u0648\u0633 \u0648 \u0645\u0644\u062e\u0635\u0627\u062a \u0627\u0644\u0627\u062c\u062a\u0645\u0627\u0639\u064a\u0627\u062a"
            "physic" -> "\u062f\u0631\u0648\u0633 \u0648 \u0645\u0644\u062e\u0635\u0627\u062a \u0627\u0644\u0641\u064a\u0632\u064a\u0627\u0621"
            "islam" -> "\u062f\u0631\u0648\u0633 \u0648 \u0645\u0644\u062e\u0635\u0627\u062a \u0627\u0644\u0627\u0633\u0644\u0627\u0645\u064a\u0629"
            "info" -> "\u062f\u0631\u0648\u0633 \u0648 \u0645\u0644\u062e\u0635\u0627\u062a \u0627\u0644\u0627\u0639\u0644\u0627\u0645 \u0627\u0644\u0627\u0644\u064a"
            "math" -> "\u062f\u0631\u0648\u0633 \u0648 \u0645\u0644\u062e\u0635\u0627\u062a \u0627\u0644\u0631\u064a\u0627\u0636\u064a\u0627\u062a"
            "civil" -> "\u062f\u0631\u0648\u0633 \u0648 \u0645\u0644\u062e\u0635\u0627\u062a \u0627\u0644\u0645\u062f\u0646\u064a\u0629"
            else -> ""
        }
    }
    /**
     * Requests review info asynchronously and launches the review flow only when that request
     * succeeds; otherwise it shows a long toast.
     */
    private fun askRatings() {
        val reviewManager = ReviewManagerFactory.create(this)
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = reviewManager.launchReviewFlow(this, reviewInfo)
                // The flow's outcome is ignored, so nothing runs after the review sheet closes.
                flow.addOnCompleteListener { }
            } else {
                Toast.makeText(this, "\u0641\u0634\u0644 \u0627\u0644\u062a\u0642\u064a\u064a\u0645", Toast.LENGTH_LONG).show()
            }
        }
    }
    /**
     * Tries the store app first by pinning the intent to its package; if no activity handles that,
     * the ActivityNotFoundException falls back to opening the web search page.
     */
    private fun moreApps() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Publisher")).setPackage("com.android.vending"))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Example Publisher")))
        }
    }

    /**
     * Declared inner so the background work can read id, the views and the activity context.
     */
    inner class Async : AsyncTask<Void?, Void?, Void?>() {
        /**
         * An empty string means success; any exception in doInBackground stores its text here,
         * which decides the branch taken in onPostExecute.
         */
        var myError = ""
        var myOnlineData = ArrayList<LessonData>()

        override fun doInBackground(vararg p0: Void?): Void? {
            try {
                // لجلب الجداول المطلوبة
                Class.forName("com.mysql.jdbc.Driver")
                // The use block closes the connection on both normal exit and exception.
                DriverManager.getConnection("jdbc:mysql://school-apps.example:3306/school_apps?useUnicode=yes&characterEncoding=UTF-8&characterSetResults=UTF-8",
                        "DB_USER", "DB_PASSWORD").use { c ->
                    val st = c.prepareStatement("SELECT * FROM school_apps WHERE level='1am' AND type='else' AND subject=? ORDER BY id ASC")
                    // The subject is bound to the placeholder with setString rather than being
                    // joined into the SQL text.
                    st.setString(1, id)
                    val rs = st.executeQuery()
                    val defaultPref = PreferenceManager.getDefaultSharedPreferences(this@SecondNextActivity)
                    // The stored "hostAndPath" preference overrides the default prefix, so a row
                    // whose url is "a.pdf" becomes the prefix followed directly by "a.pdf"; the
                    // prefix needs its trailing slash.
                    val mHost = defaultPref.getString("hostAndPath", "https://school-apps.example/upload/pdf_files/")
                    while (rs.next()) {
                        // Rows arrive in ascending id order and are added in that order, passing
                        // network, full url and filetitle to LessonData.
                        myOnlineData.add(LessonData(rs.getString("network"), mHost + rs.getString("url"), rs.getString("filetitle")))
                    }
                }
            } catch (e: Exception) {
                // Catches every failure, from a missing driver class to connection or SQL errors;
                // rows added before the failure stay in myOnlineData, but the error branch never
                // shows them.
                myError = e.toString()
            }
            return null
        }

        /**
         * Runs on the main thread, so view changes are allowed; every branch hides the progress
         * bar.
         */
        override fun onPostExecute(aVoid: Void?) {
            if (myError != "") {
                noInternetTV.visibility = View.VISIBLE
                emptyLessonsTV.visibility = View.GONE
                progressBar.visibility = View.GONE
            } else {
                if (myOnlineData.isEmpty()) {
                    emptyLessonsTV.visibility = View.VISIBLE
                    noInternetTV.visibility = View.GONE
                    progressBar.visibility = View.GONE
                } else {
                    noInternetTV.visibility = View.GONE
                    emptyLessonsTV.visibility = View.GONE
                    progressBar.visibility = View.GONE
                }
                // The adapter is replaced even when the list is empty, so the RecyclerView shows
                // nothing behind the empty message.
                lessonsRC.adapter = LessonsAdapter(myOnlineData, id)
            }
        }
    }
    /**
     * Reports whether the active network can carry traffic; a null context returns false.
     */
    fun checkForInternet(context: Context?): Boolean {

        if (context == null) return false
        val connectivityManager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // on API 29 and above, check the transport
        // of the active network through its
        // NetworkCapabilities
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Representation of the capabilities of an active network.
            val activeNetwork = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // With no active network, or one without Wi-Fi, cellular or VPN transport, the method
            // falls through to the final false.
            if (activeNetwork != null) {
                return when {
                    // Indicates this network uses a Wi-Fi transport,
                    // or WiFi has network connectivity
                    activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true

                    // Indicates this network uses a Cellular transport. or
                    // Cellular has network connectivity
                    activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true

                    // Indicates this network uses a VPN transport
                    activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
                    else -> false
                }
            }
        } else {
            // below API 29, use the network info
            // of the active network
            val networkInfo = connectivityManager.activeNetworkInfo
            // On older APIs any connected active network counts, whatever its transport.
            if (networkInfo != null && networkInfo.isConnected) {
                return true
            }
        }
        // Reached when there is no active network at all, or when a pre-API-29 network is not
        // connected.
        return false
    }
}
