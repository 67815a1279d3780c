/*
 * Shows the saved downloads read through SQLiteHelper in a vertical list, with a label that
 * appears only when there are none, on a screen whose side drawer leads to the app's other
 * screens. onCreate binds the views, wires the drawer button and menu, and creates the helper, and
 * only then fills the label and the RecyclerView, each from its own getAllDownloads call. The
 * drawer's rating and more-apps items use Play's in-app review API and a Play Store search.
 */
package com.valvadex.firstamexams

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewManagerFactory
import com.valvadex.firstamexams.adapters.DownloadsAdapter
import com.valvadex.firstamexams.models.DownloadsModel
import com.valvadex.firstamexams.other.SQLiteHelper

import java.util.ArrayList

class DownloadActivity : AppCompatActivity() {
    private lateinit var navView : NavigationView
    private lateinit var downloadDrawer : DrawerLayout
    private lateinit var openMenu : ImageView
    /**
     * Empty-state label: initTextView makes it visible for zero downloads and hides it otherwise.
     */
    private lateinit var NoDownloadsTV : TextView
    /**
     * Created in onCreate before initTextView and initRC, which both read downloads through it.
     */
    private lateinit var sqliteHelper: SQLiteHelper
    private lateinit var RC: RecyclerView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download)
        NoDownloadsTV = findViewById(R.id.no_downloads_tv)
        navView = findViewById(R.id.nav_view)
        downloadDrawer = findViewById(R.id.downloadDrawer)
        openMenu = findViewById(R.id.openMenu)
        openMenu.setOnClickListener {
            downloadDrawer.openDrawer(Gravity.START ,true)
        }
        sqliteHelper = SQLiteHelper(this)
        // StartActivity and UsActivity get an "id" extra naming the section to show.
        navView.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.nav_rate -> {
                    askRatings()
                }
                R.id.nav_more -> {
                    moreApps()
                }
                R.id.nav_library ->{
                    startActivity(Intent(this, LibraryActivity::class.java))
                }
                // This screen is already open, so this item only closes the drawer below.
                R.id.nav_download ->{
                }
                R.id.nav_later ->{
                    startActivity(Intent(this, SavedActivity::class.java))
                }
                R.id.nav_subject -> {
                    val intent = Intent(this, StartActivity::class.java)
                    intent.putExtra("id", "subject")
                    startActivity(intent)
                }
                R.id.nav_lesson -> {
                    val intent = Intent(this, StartActivity::class.java)
                    intent.putExtra("id", "lesson")
                    startActivity(intent)
                }
                R.id.nav_contact -> {
                    val intent = Intent(this, UsActivity::class.java)
                    intent.putExtra("id", "contact")
                    startActivity(intent)                }
                R.id.nav_about -> {
                    val intent = Intent(this, UsActivity::class.java)
                    intent.putExtra("id", "about")
                    startActivity(intent)
                }
            }
            downloadDrawer.closeDrawer(Gravity.START, true)
            // Returning true marks the selection as handled, so NavigationView shows the item as
            // selected.
            true
        }
        initTextView()
        initRC()
    }

    private fun initTextView() {
        // For example, zero rows leaves the label visible, and three rows hides it.
        val count = getAllDownloads().size
        if (count > 0) {
            NoDownloadsTV.visibility = View.GONE
        }else{
            NoDownloadsTV.visibility = View.VISIBLE
        }
    }

    private fun getAllDownloads(): ArrayList<DownloadsModel> {
        return sqliteHelper.getAllDownloads()
    }

    private fun initRC() {
        RC = findViewById(R.id.downloads_rc)
        RC.layoutManager = LinearLayoutManager(this)
        // The list is read once here and is not refreshed anywhere else in this class.
        RC.adapter = DownloadsAdapter(getAllDownloads(), this)
    }

    /**
     * requestReviewFlow runs asynchronously; only a successful task yields the ReviewInfo that
     * launches the flow, and a failed one shows a long toast instead.
     */
    private fun askRatings() { val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                // عرض دفق المراجعة
                val flow = manager.launchReviewFlow(this, reviewInfo)
                // The listener is empty, so nothing happens after the flow ends, whatever the user
                // chose.
                flow.addOnCompleteListener {
                }
            } else {
                Toast.makeText(this,"فشل التقييم", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun moreApps() {
        // Pins the market: search to the Play Store app's package so that no other app handles it.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Developer")
                ).setPackage("com.android.vending")
            )
        } catch (anfe: ActivityNotFoundException) {
            // Reached when no activity accepts the market: intent; the web URL has no package set,
            // so any app that handles http links can open it.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=pub:Sample Developer")
                )
            )
        }
    }


}
