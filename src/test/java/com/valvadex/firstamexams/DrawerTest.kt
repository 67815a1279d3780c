/*
 * Robolectric tests for the navigation drawer shared by the app's screens and for the actions
 * behind its entries. start builds an activity with an "id" extra. pick opens the drawer through
 * the openMenu button, steps the slide animation with settle, fires one menu entry and returns the
 * next intent the shadow recorded as started. Outside links are checked through that
 * started-intent queue and messages through ShadowToast. The package manager shadow is given fake
 * packages and activities so the same tap can be seen taking its installed-app path and its web
 * path.
 */
package com.valvadex.firstamexams

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewManagerFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The nine menu item ids in the order the drawer must list them. Tests compare each menu
     * against this list and zip it with expected routes by index, so a reorder must change both.
     */
    private val entries = listOf(R.id.nav_subject, R.id.nav_lesson, R.id.nav_library, R.id.nav_later,
        R.id.nav_download, R.id.nav_rate, R.id.nav_more, R.id.nav_about, R.id.nav_contact)

    /**
     * setup runs create, start and resume, so the views exist when this returns. A null id is
     * still put as a String extra.
     */
    private fun <T : Activity> start(c: Class<T>, id: String? = null): T =
        Robolectric.buildActivity(c, Intent(app, c).putExtra("id", id)).setup().get()

    /**
     * Relies on the DrawerLayout being the first child of the content frame; any other root makes
     * the cast throw.
     */
    private fun drawer(a: Activity) = a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as DrawerLayout

    /** Steps the drawer's slide animation to its end. */
    private fun settle(d: DrawerLayout) =
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); d.computeScroll() }

    /** Opens the drawer with openMenu, picks [item], checks the drawer closed; returns the started intent. */
    private fun pick(a: Activity, item: Int): Intent? {
        val d = drawer(a)
        // Opening goes through the button, not openDrawer, so the button's listener is what gets
        // tested.
        a.findViewById<View>(R.id.openMenu).performClick()
        // Without stepping, the drawer is still mid-slide and isDrawerOpen reads false.
        settle(d)
        assertTrue(d.isDrawerOpen(GravityCompat.START))
        // performIdentifierAction dispatches the entry as a tap would, reaching the activity's
        // item listener.
        a.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        settle(d)
        // isDrawerVisible stays true while any part of the drawer is on screen, so this checks
        // that the close finished, which is stricter than isDrawerOpen.
        assertFalse(d.isDrawerVisible(GravityCompat.START))
        // Pops the oldest started intent, or returns null if none was started; entries that start
        // nothing therefore return null.
        return shadowOf(a).nextStartedActivity
    }

    @Test
    fun everyScreenHasTheDrawerWithNineEntriesThatOpenMenuOpens() {
        // Eight screens, each built with id "math".
        for (c in listOf(SecondMainActivity::class.java, StartActivity::class.java, NextActivity::class.java,
            SecondNextActivity::class.java, LibraryActivity::class.java, DownloadActivity::class.java,
            SavedActivity::class.java, UsActivity::class.java)) {
            val a = start(c, "math")
            val menu = a.findViewById<NavigationView>(R.id.nav_view).menu
            // The class name is the assertion message, so a failure names the screen.
            assertEquals(c.simpleName, entries, (0 until menu.size()).map { menu.getItem(it).itemId })
            val d = drawer(a)
            assertFalse(d.isDrawerOpen(GravityCompat.START))
            a.findViewById<View>(R.id.openMenu).performClick()
            settle(d)
            assertTrue(c.simpleName, d.isDrawerOpen(GravityCompat.START) && d.isDrawerVisible(GravityCompat.START))
        }
    }

    @Test
    fun mainMenuDrawerEntriesStartTheirScreensAndClose() {
        val a = start(SecondMainActivity::class.java)
        // rate starts nothing; more starts the store's (implicit) intent, checked in moreAppsOpensTheStoreElseTheWebSearch
        val routes = listOf("StartActivity" to "subject", "StartActivity" to "lesson", "LibraryActivity" to null,
            "SavedActivity" to null, "DownloadActivity" to null, null to null, null to null,
            "UsActivity" to "about", "UsActivity" to "contact")
        for ((item, route) in entries.zip(routes)) {
            val started = pick(a, item)
            // Only the class name after the last dot is compared, so a package move does not break
            // the route check.
            assertEquals(route, started?.component?.className?.substringAfterLast('.') to started?.getStringExtra("id"))
        }
    }

    @Test
    fun aboutShowsTheAboutTextAndContactFromTheDrawerSwapsIn() {
        val a = start(UsActivity::class.java, "about")
        // The about text is read as the first child of us_container.
        val text = a.findViewById<ViewGroup>(R.id.us_container).getChildAt(0) as TextView
        assertTrue(text.isShown)
        // R.string.about_text is not pinned in public.xml, so the text is compared as written in strings.xml
        assertEquals("تطبيق يضم مواضيع اختبارات و دروس السنة الاولى متوسط في جميع المواد.", text.text.toString())
        // The contact entry swaps the content in place and starts no activity, hence the null.
        assertNull(pick(a, R.id.nav_contact))
        // Runs pending main-thread work before the new view's visibility is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.findViewById<View>(R.id.emailtv).isShown)
    }

    @Test
    fun contactEmailStartsMailto() {
        val a = start(UsActivity::class.java, "contact")
        a.findViewById<View>(R.id.emailtv).performClick()
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:contact@sampleacademy.example", mail.dataString)
        // With activity checks on, startActivity throws when nothing resolves the intent. This
        // stands in for a device with no mail app, and the second tap must end in a toast instead
        // of a crash.
        shadowOf(app).checkActivities(true) // no email app
        a.findViewById<View>(R.id.emailtv).performClick()
        assertEquals("لا يوجد تطبيق بريد الكتروني", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun socialLinksOpenInTheInstalledAppElseInTheBrowser() {
        val a = start(UsActivity::class.java, "contact")
        // No matching app is installed yet, so each link leaves as a plain view intent.
        for ((view, link) in listOf(R.id.facebooktv to "https://www.facebook.com/sampleacademy", R.id.tiktokiv to "https://vm.tiktok.com/@sampleacademy/",
                R.id.instagramtv to "https://instagram.com/sampleacademy/", R.id.youtubetv to "https://www.youtube.com/channel/SAMPLE_CHANNEL_ID/")) {
            a.findViewById<View>(view).performClick()
            val web = shadowOf(app).nextStartedActivity
            assertEquals(link, web.dataString)
            // The elvis chain is null only when the intent has neither a component nor a package.
            assertNull(web.component ?: web.`package`)
        }
        // Registers a package under the name the screen looks for, with a MAIN/LAUNCHER activity,
        // so the screen finds it installed.
        val yt = "com.google.android.youtube"
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = yt; applicationInfo = ApplicationInfo().apply { packageName = yt; enabled = true }
        })
        val main = ComponentName(yt, "$yt.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // A second view with the same link, tapped now that the package exists.
        a.findViewById<View>(R.id.youtubeiv).performClick()
        val open = shadowOf(app).nextStartedActivity
        // The intent now names the launcher component directly but keeps ACTION_VIEW and the same
        // link as data.
        assertEquals(main, open.component)
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://www.youtube.com/channel/SAMPLE_CHANNEL_ID/", open.dataString)
    }

    @Test
    fun rateShowsTheToastOnlyWhenTheRequestFails() {
        val a = start(SecondMainActivity::class.java)
        // The main screen's rate button, with the request succeeding, shows no toast.
        a.findViewById<View>(R.id.rate_btn).performClick()
        assertNull(ShadowToast.getLatestToast())
        // The switch is static, so it is reset in finally; left set, it would make the review
        // request fail in later tests in the same process.
        ReviewManagerFactory.failRequestReviewFlow = true
        try {
            // The drawer's rate entry, with the request now failing, must show the failure toast.
            pick(a, R.id.nav_rate)
        } finally {
            ReviewManagerFactory.failRequestReviewFlow = false
        }
        assertEquals("فشل التقييم", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun moreAppsOpensTheStoreElseTheWebSearch() {
        val a = start(SecondMainActivity::class.java)
        // Activity checks are off, so the store intent is recorded as started even though nothing
        // handles it.
        val store = pick(a, R.id.nav_more)!!
        assertEquals("market://search?q=pub:Example Studio", store.dataString)
        assertEquals("com.android.vending", store.`package`)
        // A fake browser that handles http VIEW intents, so the web fallback can resolve once
        // checks are on.
        val browser = ComponentName("web.browser", "web.browser.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
        // Now the store intent finds no handler and throws, so the screen must fall back to the
        // web search link.
        shadowOf(app).checkActivities(true)
        val web = pick(a, R.id.nav_more)!!
        assertEquals("http://play.google.com/store/search?q=pub:Example Studio", web.dataString)
    }
}
