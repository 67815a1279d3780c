/*
 * Shows the saved entries from SQLiteHelper in a vertical list inside a navigation drawer layout,
 * with a text view that appears only when nothing is saved. onCreate binds the views, wires the
 * drawer menu and the menu button, then calls initTextView and initRC. Each of those two reads the
 * saved entries through getAllSaved. Drawer items either start another activity, some with an "id"
 * extra of "subject", "lesson", "about" or "contact", or start the Play in-app review flow or a
 * store search for the publisher.
 */
package com.valvadex.firstamexams

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.valvadex.firstamexams.adapters.SavedAdapter
import com.valvadex.firstamexams.models.SavedModel
import com.valvadex.firstamexams.other.SQLiteHelper

class SavedActivity : AppCompatActivity() {
    private lateinit var openMenu: ImageView
    private lateinit var navView: NavigationView
    private lateinit var savedDrawer: DrawerLayout
    /**
     * Visible only when getAllSaved returns an empty list, hidden otherwise.
     */
    private lateinit var NoSavedTV: TextView
    private lateinit var savedMainLayout: ConstraintLayout
    /**
     * Bound in initRC rather than with the other views in onCreate, so nothing may touch it before
     * initRC has run.
     */
    private lateinit var RC: RecyclerView
    private lateinit var sqliteHelper: SQLiteHelper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved)

        navView = findViewById(R.id.nav_view);
        savedDrawer = findViewById(R.id.savedDrawer);
        openMenu = findViewById(R.id.openMenu);
        NoSavedTV = findViewById(R.id.no_saved_tv)
        savedMainLayout = findViewById(R.id.saved_main_layout);
        sqliteHelper = SQLiteHelper(this);

        // StartActivity and UsActivity each serve two menu entries, which are told apart only by
        // the "id" string extra.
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
            // The drawer closes and true is returned for every item, including ids the when does
            // not list.
            savedDrawer.closeDrawer(GravityCompat.START, true)
            true
        }

        openMenu.setOnClickListener {
            savedDrawer.openDrawer(GravityCompat.START, true)
        }


        // Each call reads the helper separately, so the empty-state text and the list come from
        // two separate reads of the saved entries.
        initTextView();
        initRC();

    }

    private fun initTextView() {
        // Example: 3 saved rows give a count of 3 and hide the text, while 0 rows show it.
        val allSavedCount: Int = getAllSaved().size
        if (allSavedCount > 0){
            NoSavedTV.visibility = View.GONE
        }else{
            NoSavedTV.visibility = View.VISIBLE
        }

    }

    /**
     * Calls the helper's getAllSaved twice, clearing the first result and handing the second to
     * the caller.
     */
    private fun getAllSaved(): ArrayList<SavedModel> {
        sqliteHelper.getAllSaved().clear();
        return sqliteHelper.getAllSaved();
    }

    private fun askRatings() {
        // The request is asynchronous, and the listener runs on completion whether Play answered
        // with a ReviewInfo or failed.
        val manager: ReviewManager = ReviewManagerFactory.create(this)
        val request: Task<ReviewInfo> = manager.requestReviewFlow()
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


    private fun initRC() {
        RC = findViewById(R.id.saved_rc);
        RC.layoutManager = LinearLayoutManager(this);
        // The adapter gets the list from a fresh getAllSaved call together with this activity.
        RC.adapter = SavedAdapter(getAllSaved(), this);
    }

    /**
     * First tries the Play Store app by pinning the market URI to its package. If no activity can
     * handle that, the same publisher search opens as a web URL.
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
}
