/*
 * Shows the exam files for one subject, chosen by the "id" intent extra, split across three term
 * tabs. Each time a term is shown, checkAndRun first fills the shared data list with five fixed
 * rows for the subject and term. It then starts an Async task that queries a MySQL table for
 * further rows on a background thread, and appends them to the same list in onPostExecute. The
 * fields term and id are read by that task, so they must be set before checkAndRun runs. A
 * navigation drawer opens other screens, the store page and the in-app review flow, and first-run
 * hint panels are shown a limited number of times.
 */
package com.valvadex.firstamexams

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewManagerFactory
import com.valvadex.firstamexams.adapters.SubjectsAdapter
import com.valvadex.firstamexams.models.SubjectData

import java.sql.DriverManager

/**
 * Activity that owns the term tabs, the drawer and the subject list; every list refresh goes
 * through checkAndRun.
 */
class NextActivity : AppCompatActivity() {
    /**
     * Selected tab, one of "first", "second" or "third". The tab listeners compare against it,
     * termCheck uses it for highlighting, and the background query binds it as a parameter.
     */
    private var term = "first"
    private var onlineData: ArrayList<SubjectData> = ArrayList()
    /**
     * Rows handed to SubjectsAdapter: the five local rows come first, then any rows from the query
     * are appended to them. It is cleared before each term switch, so rows from two terms never
     * mix.
     */
    private var data: ArrayList<SubjectData> = ArrayList()
    private lateinit var emptyData: ArrayList<SubjectData>
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyTV: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var theTitle: TextView
    private lateinit var navView: NavigationView
    private lateinit var openMenu: ImageView
    private lateinit var nextDrawer: DrawerLayout
    /**
     * Subject key taken from the launching intent; checkAndRun branches on it and the query binds
     * it.
     */
    private lateinit var id: String
    private lateinit var t1line: ConstraintLayout
    private lateinit var t2line: ConstraintLayout
    private lateinit var t3line: ConstraintLayout
    private lateinit var t1btn: TextView
    private lateinit var t2btn: TextView
    private lateinit var t3btn: TextView
    private lateinit var networkInstruction: ConstraintLayout
    private lateinit var instructionLayout: ConstraintLayout
    /**
     * Task for the most recent term. It is kept so that a later switch can cancel it before
     * starting the next one.
     */
    private var onlineTask: Async? = null

    /**
     * Builds the screen, loads the default "first" term, and wires the tabs, drawer items and menu
     * button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_next)

        // The lists are re-created here so that every new activity instance starts with no rows.
        data = ArrayList()
        onlineData = ArrayList()
        emptyData = ArrayList()
        networkInstruction = findViewById(R.id.network_instruction_layout)
        instructionLayout = findViewById(R.id.subject_instruction_layout)

        // getStringExtra returns null when the extra is absent, and Kotlin's toString on null
        // gives "null". That value matches no subject branch, so the title keeps its layout text
        // and only the query can add rows.
        id = intent.getStringExtra("id").toString()

        // Runs before the other views are looked up, since it needs only the two instruction
        // layouts found just above.
        initializeInstructions()

        navView = findViewById(R.id.nav_view)
        nextDrawer = findViewById(R.id.nextDrawer)
        openMenu = findViewById(R.id.openMenu)
        theTitle = findViewById(R.id.the_title)

        t1line = findViewById(R.id.t1line)
        t2line = findViewById(R.id.t2line)
        t3line = findViewById(R.id.t3line)

        emptyTV = findViewById(R.id.empty_tv)
        t1btn = findViewById(R.id.term1)
        t2btn = findViewById(R.id.term2)
        t3btn = findViewById(R.id.term3)

        recyclerView = findViewById(R.id.subjects_list)
        progressBar = findViewById(R.id.PB)

        // Starts hidden; the tab listeners hide it again on each switch.
        emptyTV.visibility = View.GONE

        recyclerView.layoutManager = LinearLayoutManager(this)

        // Loads the initial term. The listeners below only react to a change away from the current
        // tab.
        checkAndRun(term)

        // The three tab listeners share one pattern. A tap on the already-selected tab does
        // nothing. Otherwise the lists are cleared, term is updated, and checkAndRun rebuilds the
        // rows, so the lists must be emptied before term changes and the reload begins.
        t1btn.setOnClickListener {
            if (term != "first") {
                emptyTV.visibility = View.GONE
                data.clear()
                onlineData.clear()
                term = "first"
                checkAndRun(term)
            }
        }
        t2btn.setOnClickListener {
            if (term != "second") {
                emptyTV.visibility = View.GONE
                data.clear()
                onlineData.clear()
                term = "second"
                checkAndRun(term)
            }
        }
        t3btn.setOnClickListener {
            if (term != "third") {
                emptyTV.visibility = View.GONE
                data.clear()
                onlineData.clear()
                term = "third"
                checkAndRun(term)
            }
        }
        // Each drawer item either starts an activity or calls a helper. Items that share
        // StartActivity or UsActivity pass an "id" extra to pick the mode. Unknown item ids fall
        // through, and the drawer still closes.
        navView.setNavigationItemSelectedListener {
            when(it.itemId) {
                R.id.nav_download -> {
                    startActivity(Intent(this, DownloadActivity::class.java))
                }
                R.id.nav_library -> {
                    startActivity(Intent(this, LibraryActivity::class.java))
                }
                R.id.nav_lesson -> {
                    val intent = Intent(this, StartActivity::class.java)
                    intent.putExtra("id", "lesson")
                    startActivity(intent)
                }
                R.id.nav_later -> {
                    startActivity(Intent(this, SavedActivity::class.java))
                }
                R.id.nav_subject -> {
                    val intent = Intent(this, StartActivity::class.java)
                    intent.putExtra("id", "subject")
                    startActivity(intent)
                }
                R.id.nav_about -> {
                    val intent = Intent(this, UsActivity::class.java)
                    intent.putExtra("id", "about")
                    startActivity(intent)
                }
                R.id.nav_more -> {
                    moreApps()
                }
                R.id.nav_rate -> {
                    askRatings()
                }
                R.id.nav_contact -> {
                    val intent = Intent(this, UsActivity::class.java)
                    intent.putExtra("id", "contact")
                    startActivity(intent)
                }
            }
            // Closes the drawer after any selection, and returning true marks the item as handled.
            nextDrawer.closeDrawer(GravityCompat.START, true)
            true
        }
        // The menu image opens the drawer from the start edge, which is the left side in
        // left-to-right layouts and the right side in right-to-left layouts.
        openMenu.setOnClickListener {
            nextDrawer.openDrawer(GravityCompat.START, true)
        }
    }
    /**
     * Shows at most one hint panel per launch. When the device is offline, the network hint takes
     * priority; otherwise the reading hint is shown. Each hint has its own counter in the default
     * shared preferences, and a tap on a panel hides it.
     */
    private fun initializeInstructions() {
        val context = this@NextActivity
        // The count defaults to 0 on first run, and the incremented value is only written back
        // when the hint is actually shown.
        val networkInstructionsCount = PreferenceManager.getDefaultSharedPreferences(context).getInt("networkInstructionsCount", 0)
        val newNetworkInstructionsCount = networkInstructionsCount + 1

        // Because the test is <= 3, the hint appears for stored counts 0, 1, 2 and 3, which is
        // four launches. If the device is offline but the count has reached 4, control falls to
        // the else branch and the reading hint is considered instead.
        if (!checkForInternet(context) && networkInstructionsCount <= 3) {
            networkInstruction.visibility = View.VISIBLE

            // apply() writes the new count asynchronously, so the value is not read back during
            // this launch.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("networkInstructionsCount", newNetworkInstructionsCount).apply()

            networkInstruction.setOnClickListener {
                networkInstruction.visibility = View.GONE
            }
        }else {
            networkInstruction.visibility = View.GONE

            // Same scheme as the network hint. For example, a stored value of 2 shows the panel
            // and saves 3, and a stored value of 4 hides it for good.
            val readInstructionsCount = PreferenceManager.getDefaultSharedPreferences(context).getInt("readInstructionsCount", 0)
            val newReadInstructionsCount = readInstructionsCount + 1

            if (readInstructionsCount <= 3) {
                instructionLayout.visibility = View.VISIBLE

                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("readInstructionsCount", newReadInstructionsCount).apply()

                instructionLayout.setOnClickListener {
                    instructionLayout.visibility = View.GONE
                }
            }else {
                instructionLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Asks the Play in-app review library for a review session and launches it when the request
     * succeeds. The completion listener attached to the launch takes no action.
     */
    private fun askRatings(){
        val manager = ReviewManagerFactory.create(this)
            val request = manager.requestReviewFlow()
            // The listener parameter shadows the outer request; both refer to the same task.
            request.addOnCompleteListener { request ->
                if (request.isSuccessful) {
                    // We got the ReviewInfo object
                    val reviewInfo = request.result
                    val flow = manager.launchReviewFlow(this, reviewInfo)
                    flow.addOnCompleteListener { _ ->
                    }
                } else {
                    // There was some problem
                    val errorMessage = "فشل التقييم"
                    // Reached only when the review request itself fails; the toast shows the
                    // Arabic text above.
                    Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
                }
            }

    }

    /**
     * Opens a publisher search in the Play Store app by pinning the intent to its package. When no
     * activity can handle that intent, for example because the store app is missing, startActivity
     * throws ActivityNotFoundException and the web form of the same search is opened instead.
     */
    private fun moreApps(){
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:Example Publisher")
                )
                    .setPackage("com.android.vending")
            )
        } catch (anfe: ActivityNotFoundException) {
            // This fallback is not guarded, so it throws too if no activity handles a web link.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=pub:Example Publisher")
                )
            )
        }
    }
    /**
     * Highlights the tab for term: its text turns red and its underline uses R.color.red, while
     * the other two go black text on a white line. A value outside the three names leaves all
     * colors unchanged.
     */
    private fun termCheck(term: String){
        when(term){
            "first" -> {
                t1btn.setTextColor(Color.parseColor("#ff0000"))
                t1line.setBackgroundResource(R.color.red)
                t2line.setBackgroundResource(R.color.white)
                t3line.setBackgroundResource(R.color.white)
                t2btn.setTextColor(Color.parseColor("#000000"))
                t3btn.setTextColor(Color.parseColor("#000000"))
            }
            "second" -> {
                t2btn.setTextColor(Color.parseColor("#ff0000"))
                t2line.setBackgroundResource(R.color.red)
                t1line.setBackgroundResource(R.color.white)
                t3line.setBackgroundResource(R.color.white)
                t1btn.setTextColor(Color.parseColor("#000000"))
                t3btn.setTextColor(Color.parseColor("#000000"))
            }
            "third" -> {
                t3btn.setTextColor(Color.parseColor("#ff0000"))
                t3line.setBackgroundResource(R.color.red)
                t1line.setBackgroundResource(R.color.white)
                t2line.setBackgroundResource(R.color.white)
                t2btn.setTextColor(Color.parseColor("#000000"))
                t1btn.setTextColor(Color.parseColor("#000000"))
            }
        }
    }

    /**
     * Reloads the list for the given term. It highlights the tab, sets the title from id, and
     * appends five local rows. The adapter is then set with just those rows, and a new background
     * query is started whose rows are appended later.
     */
    @SuppressLint("SetTextI18n")
    private fun checkAndRun(term: String){
        termCheck(term)
        // Each of the nine subject keys sets its own title and adds the same five-row pattern for
        // every term. Any other id adds nothing, so the list starts empty.
        when(id){
            "english" -> {
                theTitle.text = "الانجليزية"
                when(term){
                    "first" -> {
                        // Each local row has "false" in its first two fields, a relative path
                        // built from id and term, a number from "1" to "5", then id and term. For
                        // example, id "math" with term "second" yields "math/second/file3.pdf"
                        // numbered "3".
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                    "second" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                    "third" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                }
            }
            "arabic" -> {
                theTitle.text = "لغة عربية"
                when(term){
                    "first" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                    "second" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                    "third" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                }
            }
            "french" -> {
                theTitle.text = "الفرنسية"
                when(term){
                    "first" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                    "second" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                    "third" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                }
            }
            "hisgeo" -> {
                theTitle.text = "الاجتماعيات"
                when(term){
                    "first" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                    "second" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                    "third" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                }
            }
            "physic" -> {
                theTitle.text = "فيزياء"
                when(term){
                    "first" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                    "second" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                    "third" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                }
            }
            "info" -> {
                theTitle.text = "الاعلام الالي"
                when(term){
                    "first" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                    "second" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                    "third" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                }
            }
            "math" -> {
                theTitle.text = "رياضيات"
                when(term){
                    "first" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                    "second" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                    "third" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                }
            }
            "civil" -> {
                theTitle.text = "المدنية"
                when(term){
                    "first" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                    "second" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                    "third" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                }
            }
            "islam" -> {
                theTitle.text = "اسلامية"
                when(term){
                    "first" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                    "second" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                    "third" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                }
            }
            "science" -> {
                theTitle.text = "علوم"
                when(term){
                    "first" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                    "second" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                    "third" -> {
                        data.add(SubjectData("false", "false", "$id/$term/file1.pdf", "1", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file2.pdf", "2", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file3.pdf", "3", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file4.pdf", "4", id, term))
                        data.add(SubjectData("false", "false", "$id/$term/file5.pdf", "5", id, term))
                    }
                }
            }
        }
        // Shows the local rows straight away, before the query finishes; onPostExecute replaces
        // this adapter later.
        recyclerView.adapter = SubjectsAdapter(data, id, term)
        // A term switch drops the rows of the query still running for the previous term.
        onlineTask?.cancel(false)
        // The started task is kept in onlineTask so that the next call to checkAndRun can cancel
        // it.
        onlineTask = Async().apply { execute() }

    }
    /**
     * Returns true only when the active network is cellular, Wi-Fi or Ethernet on Android 10 and
     * later, or reports isConnected on older versions. A null context returns false.
     */
    @Suppress("DEPRECATION")
    fun checkForInternet(context: Context?): Boolean {
        if (context == null) return false
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // From Android 10 the capabilities of the active network are checked, and
        // activeNetworkInfo is used only on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

            if (networkCapabilities != null) {
                networkCapabilities.apply {
                    // Transports other than these three return false even when a network is
                    // connected. A null capabilities object, meaning there is no active network,
                    // also returns false.
                    if (hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return true
                    if (hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return true
                    if (hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return true
                }
            }
        } else {
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                return true
            }
        }
        // Reached when no check above succeeded.
        return false
    }
    /**
     * Inner AsyncTask, so it reads the activity's term, id and data directly. doInBackground
     * builds rows on a worker thread into its own list, and onPostExecute merges that list into
     * data on the main thread. A task cancelled through onlineTask gets onCancelled instead of
     * onPostExecute, so its rows are dropped.
     */
    inner class Async : AsyncTask<Void, Void, Void>(){
        /**
         * An empty string means the query finished without an exception; otherwise it holds the
         * exception's text.
         */
        var myError = ""
        /**
         * Collects rows on the worker thread, so data is only modified in onPostExecute.
         */
        var myOnlineData: ArrayList<SubjectData> = ArrayList()
        /**
         * Opens a JDBC connection, runs the filtered select, and turns each result row into a
         * SubjectData.
         */
        @SuppressLint("Recycle")
        override fun doInBackground(vararg params: Void?): Void? {
            try {
                // Loads the MySQL driver class by name. If it is missing, a ClassNotFoundException
                // is caught below and no rows are added.
                Class.forName("com.mysql.jdbc.Driver")
                // use closes the connection when the block ends, including when an exception is
                // thrown.
                DriverManager.getConnection(
                    "jdbc:mysql://db.example:3306/school_db?useUnicode=yes&characterEncoding=UTF-8&characterSetResults=UTF-8",
                    "DB_USER_PLACEHOLDER",
                    "DB_PASSWORD_PLACEHOLDER"
                ).use { con ->
                    // Term and subject are bound as parameters rather than concatenated into the SQL
                    val statement = con.prepareStatement(
                        "SELECT * FROM school_apps WHERE level='1am' " +
                                "AND type='exam' AND term=? AND subject=? ORDER BY id ASC"
                    )
                    // Both values are read from the activity when this line runs, so they reflect
                    // the activity state at that moment, not when the task was created.
                    statement.setString(1, term)
                    statement.setString(2, id)
                    val resultSet = statement.executeQuery()
                    // Online rows are numbered after the local ones. With the five local rows,
                    // data.size is 5, so the first result gets "6", the next "7", and so on.
                    var i = data.size+1
                    // The stored "hostAndPath" preference, or the default base when it is unset,
                    // is prefixed to each row's url column to make a full link.
                    val hostPath = PreferenceManager.getDefaultSharedPreferences(this@NextActivity)
                        .getString("hostAndPath", "https://files.example/upload/pdf_files/")
                    // Results come in ascending id order, so the numbering follows the table's id
                    // order.
                    while(resultSet.next()){
                        myOnlineData.add(
                            SubjectData(
                                resultSet.getString("correction"),
                                resultSet.getString("network"),
                                "$hostPath${resultSet.getString("url")}",
                                i.toString(),
                                resultSet.getString("subject"),
                                resultSet.getString("term")
                            )
                        )
                        // Increments only after a row has been added, so numbers stay consecutive.
                        i++
                    }
                }

            }catch (e: Exception){
                // Any failure, including a bad connection or a missing column, ends the loop. Rows
                // already added to myOnlineData are kept and are still appended in onPostExecute.
                myError = e.toString()
            }
            // AsyncTask<Void, Void, Void> has no result to return, so null is returned.
            return null
        }

        /**
         * Runs on the main thread after doInBackground returns, unless the task was cancelled. It
         * appends whatever rows were collected, then rebuilds the adapter and hides the progress
         * bar.
         */
        override fun onPostExecute(aVoid: Void?) {
            // Rows are appended even when myError is set, so a partial result still shows; an
            // empty list leaves data unchanged.
            data.addAll(myOnlineData)
            // Both branches rebuild the adapter over data for the current id and term and hide the
            // progress bar.
            if (myError == ""){
                recyclerView.adapter = SubjectsAdapter(data, id, term)
                progressBar.visibility = View.GONE
            }else {
                recyclerView.adapter = SubjectsAdapter(data, id, term)
                progressBar.visibility = View.GONE
            }
        }

    }
}
