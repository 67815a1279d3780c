/*
 * Sets up the library screen, which in this class is only a side drawer: a button opens it, and
 * each menu item starts another screen or runs the rating or more-apps action before the drawer
 * closes. The rating item uses Play's in-app review API, and the more-apps item searches the Play
 * Store app, falling back to the web store.
 */
package com.valvadex.firstamexams

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewManagerFactory

class LibraryActivity : AppCompatActivity() {
    private lateinit var navView : NavigationView
    private lateinit var libraryDrawer : DrawerLayout
    private lateinit var openMenu : ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_library)

        navView = findViewById(R.id.nav_view)
        libraryDrawer = findViewById(R.id.libraryDrawer)
        openMenu = findViewById(R.id.openMenu)
        // Opens the drawer from the start edge, with animation.
        openMenu.setOnClickListener {
            libraryDrawer.openDrawer(Gravity.START ,true)
        }
        // StartActivity and UsActivity get an "id" extra naming the section to show; every branch
        // then falls through to closing the drawer.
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
                R.id.nav_download ->{
                    startActivity(Intent(this, DownloadActivity::class.java))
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
            // Runs for every item, even one with no branch, and returning true marks the selection
            // as handled so the item shows as selected.
            libraryDrawer.closeDrawer(Gravity.START, true)
            true
        }
    }


    /**
     * requestReviewFlow runs asynchronously; a successful task's ReviewInfo launches the review
     * flow, and a failed one shows a long toast instead.
     */
    private fun askRatings() { val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                // عرض دفق المراجعة
                val flow = manager.launchReviewFlow(this, reviewInfo)
                // The listener is empty, so nothing is done once the flow ends; the flow's result
                // does not say whether a review was given.
                flow.addOnCompleteListener {
                }
            } else {
                Toast.makeText(this,"فشل التقييم", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun moreApps() {
        // The first attempt pins the market: search to the Play Store app's package.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Developer")
                ).setPackage("com.android.vending")
            )
        } catch (anfe: ActivityNotFoundException) {
            // Reached when no activity accepts that intent; the web URL has no package set, so any
            // app that handles http links can open it.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=pub:Sample Developer")
                )
            )
        }
    }
}
