/*
 * Shows either the subjects list or the lessons list in one container, colours the matching tab,
 * and provides a side drawer that leads to the other screens. onCreate picks the first list from
 * the "id" extra of the launching intent. It then wires the two tab buttons, the drawer items and
 * the menu icon. Every list switch calls fragmentReplace and then updateUI, so the shown fragment
 * and the highlighted tab stay in step.
 */
package com.valvadex.firstamexams

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewManagerFactory
import com.valvadex.firstamexams.fragments.LessonsFragment
import com.valvadex.firstamexams.fragments.SubjectsFragment

class StartActivity : AppCompatActivity() {

    /**
     * All views are lateinit and assigned in onCreate before any listener is set, so every handler
     * below sees them initialised.
     */
    private lateinit var subjectBtn : TextView
    private lateinit var lessonBtn : TextView
    private lateinit var lessonLine : ConstraintLayout
    private lateinit var subjectLine : ConstraintLayout
    private lateinit var navView: NavigationView
    private lateinit var openMenu: ImageView
    private lateinit var startDrawer: DrawerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)

        subjectBtn = findViewById(R.id.btn_subjects)
        lessonBtn = findViewById(R.id.btn_lessons)
        lessonLine = findViewById(R.id.line_lessons)
        subjectLine = findViewById(R.id.line_subjects)
        navView = findViewById(R.id.nav_view)
        openMenu = findViewById(R.id.openMenu)
        startDrawer = findViewById(R.id.startDrawer)

        // A missing extra becomes "null", so autoFragment shows subjects while updateUI matches
        // neither tab and both keep their layout colours; an id of "lesson" gives LessonsFragment
        // with the lesson tab red.
        val UI = intent.getStringExtra("id") ?: "null"

        fragmentReplace(autoFragment(UI))
        updateUI(UI)


        // Each tap builds a new fragment and replaces the current one, even when that tab is
        // already showing.
        subjectBtn.setOnClickListener{
            fragmentReplace(SubjectsFragment())
            updateUI("subject")
        }
        lessonBtn.setOnClickListener{
            fragmentReplace(LessonsFragment())
            updateUI("lesson")
        }

        // The drawer closes after every item, including those that start another activity;
        // returning true marks the tapped item as selected.
        navView.setNavigationItemSelectedListener {
            when(it.itemId){
                R.id.nav_subject ->{
                    fragmentReplace(SubjectsFragment())
                    updateUI("subject")
                }
                R.id.nav_lesson ->{
                    fragmentReplace(LessonsFragment())
                    updateUI("lesson")
                }
                R.id.nav_library ->{
                    startActivity(Intent(this,LibraryActivity::class.java))
                }
                R.id.nav_download ->{
                    startActivity(Intent(this,DownloadActivity::class.java))
                }
                R.id.nav_later ->{
                    startActivity(Intent(this,SavedActivity::class.java))
                }
                R.id.nav_rate ->{
                    askRatings()
                }
                R.id.nav_more ->{
                    moreApps()
                }
                // About and contact share UsActivity, which reads this "id" extra to pick its
                // fragment.
                R.id.nav_about ->{
                    val intent= Intent(this,UsActivity::class.java)
                    intent.putExtra("id","about")
                    startActivity(intent)
                }
                R.id.nav_contact ->{
                    val intent= Intent(this,UsActivity::class.java)
                    intent.putExtra("id","contact")
                    startActivity(intent)
                }
            }
            startDrawer.closeDrawer(Gravity.START,true)
            true
        }


        openMenu.setOnClickListener {
            startDrawer.openDrawer(Gravity.START,true)
        }
    }

    /**
     * Only "subject" and "lesson" change anything; each branch sets all four views, so the
     * previously chosen tab is reset: chosen text red with its line in colorPrimary, the other
     * black on white.
     */
    private fun updateUI(UI:String){
        if (UI == "subject"){
            subjectLine.setBackgroundResource(R.color.colorPrimary)
            subjectBtn.setTextColor(Color.parseColor("#ff0000"))
            lessonBtn.setTextColor(Color.parseColor("#000000"))
            lessonLine.setBackgroundResource(R.color.white)
        }else if (UI == "lesson"){
            lessonLine.setBackgroundResource(R.color.colorPrimary)
            subjectLine.setBackgroundResource(R.color.white)
            subjectBtn.setTextColor(Color.parseColor("#000000"))
            lessonBtn.setTextColor(Color.parseColor("#ff0000"))
        }
    }


    // Anything other than "lesson" falls back to the subjects list
    private fun autoFragment(UI:String): Fragment {
        if (UI == "lesson") {
            return LessonsFragment()
        }
        return SubjectsFragment()
    }


    /**
     * Replace removes whatever fragment sits in start_container and adds the given one; commit is
     * asynchronous, so the swap runs after the caller returns, and a null argument is ignored.
     */
    private fun fragmentReplace(fragment: Fragment?){
        if (fragment!=null){
            supportFragmentManager.beginTransaction()
                .replace(R.id.start_container,fragment)
                .commit()
        }
    }


    /**
     * Requests a ReviewInfo from the Play review API and only on success launches the review flow
     * with it; the flow's completion listener is empty, and a failed request shows a long toast
     * instead.
     */
    private fun askRatings(){
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { request ->
            if (request.isSuccessful) {
                val reviewInfo = request.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener { _ ->
                }
            } else {
                Toast.makeText(this, "فشل التقييم", Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     * Tries the store app first by pinning the package to com.android.vending; if no activity
     * handles that, the ActivityNotFoundException leads to the same search as a web URL, which is
     * itself not guarded.
     */
    private fun moreApps() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Publisher")).setPackage("com.android.vending"))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Sample Publisher")))
        }
    }


}
