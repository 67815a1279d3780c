/*
 * Robolectric tests for saving and downloading papers from the viewer and for the saved and
 * downloads list screens. A paper is opened with openViewer and its save or download item is
 * tapped. Results are then read back through SQLiteHelper and through the list screens, where
 * delete taps a row's delete button and answers the confirmation dialog. wifi sets the shadow
 * connectivity state that decides whether a download may start, and the shadow DownloadManager
 * records requests without fetching anything.
 */
package com.valvadex.firstamexams

import android.app.Activity
import android.app.DownloadManager
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvadex.firstamexams.other.SQLiteHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SavedAndDownloadsTest {
    /**
     * Both are getters, so every use reads the current application and opens a new helper on the
     * same database file.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = SQLiteHelper(app)
    private val url = "https://files.example:1/x/file1.pdf"

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    private fun firstRow(activity: Activity, list: Int): View? {
        // Idles the main looper so the list has laid out its rows first; getChildAt returns null
        // when the list is empty.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById<RecyclerView>(list).getChildAt(0)
    }

    /** Taps the row's delete button and answers the dialog; "yes" recreates the list screen. */
    private fun delete(row: View, button: Int) {
        row.findViewById<View>(R.id.delete_btn).performClick()
        // The latest dialog is the confirmation the delete tap just opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun wifi(on: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // When on, the active network is a connected Wi-Fi one; when off, there is no active
        // network at all.
        shadowOf(cm).setActiveNetworkInfo(if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)
        // Capabilities are set only when on, because with no active network there is nothing to
        // attach them to.
        if (on) shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
    }

    @Test
    fun savedPaperIsListedReopenedAndDeletedOnlyOnYes() {
        // Saving from the viewer stores one saved row and confirms it with a toast.
        click(openViewer("false", ASSET), R.id.save_item)
        assertEquals("تم الحفظ.", ShadowToast.getTextOfLatestToast())
        val list = Robolectric.buildActivity(SavedActivity::class.java).setup()
        val row = firstRow(list.get(), R.id.saved_rc)!!
        assertEquals("انجليزية الفصل الاول T", row.findViewById<TextView>(R.id.saved_title).text)
        assertEquals(View.GONE, list.get().findViewById<View>(R.id.no_saved_tv).visibility)
        row.findViewById<View>(R.id.savedCardView).performClick()
        val open = shadowOf(list.get()).nextStartedActivity
        assertEquals(ViewerActivity::class.java.name, open.component!!.className)
        // The saved screen reopens the paper with its stored network and path, plus saved "true".
        assertEquals(listOf("false", ASSET, "true"), listOf("network", "path", "saved").map { open.getStringExtra(it) })
        // Answering no keeps the row; the same row view is then used for the yes path.
        delete(row, DialogInterface.BUTTON_NEGATIVE)
        // The count is read through a new helper, straight from the table.
        assertEquals(1, db.getAllSaved().size)
        delete(row, DialogInterface.BUTTON_POSITIVE)
        assertTrue(db.getAllSaved().isEmpty())
        // Answering yes removes the row from the table, and the recreated screen shows no rows and
        // the empty text.
        assertEquals(null, firstRow(list.get(), R.id.saved_rc))
        assertEquals(View.VISIBLE, list.get().findViewById<View>(R.id.no_saved_tv).visibility)
    }

    @Test
    fun savedTitleDropsAnUnknownTermAndKeepsAnUnknownSubjectsTitle() {
        click(openViewer("true", url, "math", "fourth"), R.id.save_item)
        click(openViewer("true", url, "music", "first"), R.id.save_item)
        // For term "fourth" the stored title keeps the remaining parts with the spaces around them
        // left in place. For subject "music" it is just the paper title T. Both rows keep network
        // "true".
        assertEquals(listOf(" رياضيات T " to "true", "T" to "true"), db.getAllSaved().map { it.title to it.network })
    }

    @Test
    fun downloadIsQueuedListedOpenedAsFileAndDeletedWithItsFile() {
        wifi(true)
        click(openViewer("true", url), R.id.download_item)
        val queued = shadowOf(app.getSystemService(DownloadManager::class.java))
        // Exactly one request was queued by the shadow DownloadManager.
        assertEquals(1, queued.requestCount)
        val request = shadowOf(queued.getRequest(0))
        assertEquals(url, request.uri.toString())
        // The request's destination must be a file directly inside the app's external saved_pdf
        // directory.
        val target = File(request.destination.path!!)
        assertEquals(app.getExternalFilesDir("saved_pdf"), target.parentFile)
        // Named by twelve digits plus .pdf, e.g. 123456789012.pdf.
        assertTrue(target.name.matches(Regex("\\d{12}\\.pdf")))
        val stored = db.getAllDownloads().single()
        assertEquals("انجليزية الفصل الاول T", stored.title)
        // The stored path is built from the external storage root and the package name, and must
        // point at the same file the request writes.
        assertEquals("${Environment.getExternalStorageDirectory()}/Android/data/${app.packageName}/files/saved_pdf/${target.name}", stored.path)

        // The shadow fetches nothing, so the test writes the bundled paper's bytes at the stored
        // path itself.
        val file = File(stored.path).apply { parentFile!!.mkdirs(); writeBytes(File("src/main/assets/$ASSET").readBytes()) }
        val list = Robolectric.buildActivity(DownloadActivity::class.java).setup()
        val row = firstRow(list.get(), R.id.downloads_rc)!!
        assertEquals(stored.title, row.findViewById<TextView>(R.id.download_title).text)
        assertEquals(View.GONE, list.get().findViewById<View>(R.id.no_downloads_tv).visibility)
        row.findViewById<View>(R.id.downloadCardView).performClick()
        val open = shadowOf(list.get()).nextStartedActivity
        // Downloads reopen with network "file" and the local path.
        assertEquals(listOf("file", stored.path), listOf("network", "path").map { open.getStringExtra(it) })
        delete(row, DialogInterface.BUTTON_POSITIVE)
        assertTrue(db.getAllDownloads().isEmpty())
        // Deleting a download removes its file as well as its row.
        assertFalse(file.exists())
        assertEquals(View.VISIBLE, list.get().findViewById<View>(R.id.no_downloads_tv).visibility)
    }

    @Test
    fun downloadWithoutNetworkQueuesAndStoresNothing() {
        wifi(false)
        click(openViewer("true", url), R.id.download_item)
        assertEquals("يرجى الاتصال بالنترنت ثم المحاولة ثانية", ShadowToast.getTextOfLatestToast())
        // Neither a request nor a row: without a network the download stops before both.
        assertEquals(0, shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount)
        assertTrue(db.getAllDownloads().isEmpty())
    }
}
