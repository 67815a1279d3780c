/*
 * Shows either the about or the contact fragment in one container, chosen by the "id" extra of the
 * launching intent, behind the same side drawer as StartActivity. Drawer items for subjects and
 * lessons start StartActivity with an "id" of "subject" or "lesson", so it opens on that list and
 * highlights that tab. About and contact swap fragments here without starting a new activity. The
 * rating and store-search helpers work as they do in StartActivity.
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
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewManagerFactory
import com.valvadex.firstamexams.fragments.AboutFragment
import com.valvadex.firstamexams.fragments.ContactFragment

class UsActivity : AppCompatActivity() {

    private lateinit var navView: NavigationView
    private lateinit var openMenu :ImageView
    private lateinit var usDrawer: DrawerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_us)

        // The drawer and views are assigned before the listeners below use them.
        usDrawer = findViewById(R.id.usDrawer)

        navView = findViewById(R.id.nav_view)
        openMenu = findViewById(R.id.openMenu)

        // toString turns a missing extra into "null", so neither branch runs and onCreate adds no
        // fragment to us_container.
        val UI = intent.getStringExtra("id").toString()

        if (UI == "about")
            fragmentReplace(AboutFragment())
        else if (UI == "contact")
            fragmentReplace(ContactFragment())

        // Every item closes the drawer afterwards; returning true marks the tapped item as
        // selected.
        navView.setNavigationItemSelectedListener {
            when(it.itemId){
                // StartActivity uses this "id" both for its first fragment and for its highlighted
                // tab.
                R.id.nav_subject ->{
                    val intent= Intent(this,StartActivity::class.java)
                    intent.putExtra("id","subject")
                    startActivity(intent)
                }
                R.id.nav_lesson ->{
                    val intent= Intent(this,StartActivity::class.java)
                    intent.putExtra("id","lesson")
                    startActivity(intent)
                }
                R.id.nav_library ->{
                    startActivity(Intent(this, LibraryActivity::class.java))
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
                // Here about and contact replace the fragment in place rather than relaunching
                // this activity.
                R.id.nav_about ->{
                    fragmentReplace(AboutFragment())
                }
                R.id.nav_contact ->{
                    fragmentReplace(ContactFragment())
                }
            }
            usDrawer.closeDrawer(Gravity.START,true)
            true
        }


        openMenu.setOnClickListener {
            usDrawer.openDrawer(Gravity.START,true)
        }
    }

    /**
     * Replaces whatever is in us_container; commit is asynchronous and a null fragment is ignored.
     */
    private fun fragmentReplace(fragment: Fragment?){
        if (fragment!=null){
            supportFragmentManager.beginTransaction()
                .replace(R.id.us_container,fragment)
                .commit()
        }
    }


    /**
     * Launches the review flow only when the ReviewInfo request succeeds; otherwise shows a long
     * toast.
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
     * Opens the store app search first; without a handler it falls back to the web URL.
     */
    private fun moreApps() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Publisher")).setPackage("com.android.vending"))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Sample Publisher")))
        }
    }

}
