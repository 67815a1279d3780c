/*
 * Tests ViewerActivity's three paper sources (a bundled asset, a local file and an https
 * download), its toolbar items and its ad timers. Every launch goes through openViewer, which
 * clears the log before waiting. This matters because loadFailed judges failure from that log. The
 * download cases use withHttps, which starts a local HttpsServer with a freshly generated key. For
 * the duration of the body, withHttps also makes HttpsURLConnection use that server's SSL context.
 * Ad timing is driven by advancing the main looper's clock, and each due load logs one "ad Failed
 * to load" because InterstitialAd.load reports failure synchronously.
 */
package com.valvadex.firstamexams

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.time.Duration
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * A path inside the app's assets. The tests also read it from src/main/assets by relative path, so
 * they must run from the module directory.
 */
const val ASSET = "english/first/file1.pdf"

fun loadFailed() = ShadowLog.getLogsForTag("PDFView").any { it.msg == "load pdf error" }

/** Opens the viewer as the lists do (title "T") and waits until the PDF has loaded or failed. */
fun openViewer(network: String, path: String, subject: String = "english", term: String = "first", saved: String? = null): ViewerActivity {
    // Without clearing, a "load pdf error" from an earlier launch would end the wait and fail
    // assertLoaded.
    ShadowLog.clear()
    val intent = Intent(RuntimeEnvironment.getApplication(), ViewerActivity::class.java).putExtra("network", network)
        .putExtra("path", path).putExtra("title", "T").putExtra("subject", subject).putExtra("term", term).putExtra("saved", saved)
    val viewer = Robolectric.buildActivity(ViewerActivity::class.java, intent).setup().get()
    // Both exits are needed because a failed parse leaves PB visible, as
    // notAPdfLeavesTheViewerLoading… asserts.
    idleUntil { viewer.findViewById<View>(R.id.PB).visibility == View.GONE || loadFailed() }
    return viewer
}

@RunWith(RobolectricTestRunner::class)
class ViewerActivityTest {
    /** Serves ASSET at https://files.example:<port>/x/file1.pdf (404 for anything else) with a throw-away self-signed key the JVM trusts. */
    private fun <T> withHttps(body: (Int) -> T): T {
        // The file is deleted so that keytool creates it, since an existing empty file is not a
        // loadable keystore. waitFor blocks until the key is written.
        val ks = File.createTempFile("key", ".p12").apply { delete() }
        val pass = "secret".toCharArray()
        ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", ks.path, "-storepass", "secret",
            "-alias", "k", "-keyalg", "RSA", "-dname", "CN=files.example", "-ext", "SAN=dns:files.example").inheritIO().start().waitFor()
        val store = KeyStore.getInstance("PKCS12").apply { ks.inputStream().use { load(it, pass) } }
        val ssl = SSLContext.getInstance("TLS")
        // The store supplies both the key and the trust anchors, so this context accepts its own
        // self-signed certificate.
        ssl.init(KeyManagerFactory.getInstance("SunX509").apply { init(store, pass) }.keyManagers,
            TrustManagerFactory.getInstance("PKIX").apply { init(store) }.trustManagers, null)
        // Port 0 binds any free port, and the body receives the bound port from server.address.
        val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.httpsConfigurator = HttpsConfigurator(ssl)
        server.createContext("/x/") { ex ->
            val pdf = File("src/main/assets/$ASSET").readBytes()
            // A length of -1 sends a 404 with no body. The use block still closes the stream,
            // which ends the exchange.
            if (ex.requestURI.path == "/x/file1.pdf") ex.sendResponseHeaders(200, pdf.size.toLong()) else ex.sendResponseHeaders(404, -1)
            ex.responseBody.use { if (ex.responseCode == 200) it.write(pdf) }
        }
        server.start()
        val old = HttpsURLConnection.getDefaultSSLSocketFactory()
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.socketFactory)
        // Restoring the old factory in finally keeps later HTTPS use unaffected even when body
        // throws.
        try { return body(server.address.port) } finally { HttpsURLConnection.setDefaultSSLSocketFactory(old); server.stop(0); ks.delete() }
    }

    private fun assertLoaded(viewer: ViewerActivity) {
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.PB).visibility)
        assertFalse(loadFailed())
    }

    @Test
    fun assetPaperLoads() = assertLoaded(openViewer("false", ASSET))

    @Test
    fun filePaperLoads() {
        // A copy of the asset, opened in "file" mode.
        val file = File.createTempFile("paper", ".pdf").apply { writeBytes(File("src/main/assets/$ASSET").readBytes()); deleteOnExit() }
        assertLoaded(openViewer("file", file.path))
    }

    @Test
    fun onlinePaperLoadsOverHttps() = withHttps { port -> assertLoaded(openViewer("true", "https://files.example:$port/x/file1.pdf")) }

    @Test
    fun notAPdfLeavesTheViewerLoadingAndAFailedDownloadAsksToRetry() {
        // PDFBox rejects this text, so PdfiumCore.newDocument throws IOException, which logs the
        // load error.
        val text = File.createTempFile("paper", ".pdf").apply { writeText("not a pdf"); deleteOnExit() }
        val viewer = openViewer("file", text.path)
        assertTrue(loadFailed())
        assertEquals(View.VISIBLE, viewer.findViewById<View>(R.id.PB).visibility)
        assertFalse(viewer.isFinishing)
        // A 404 for missing.pdf hides PB and shows the retry toast, unlike a parse failure.
        val online = withHttps { port -> openViewer("true", "https://files.example:$port/x/missing.pdf") }
        assertEquals(View.GONE, online.findViewById<View>(R.id.PB).visibility)
        assertEquals("يرجى الاتصال بالنترنت ثم المحاولة ثانية", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun toolbarShowsTitleAndDownloadOnlyOnlineAndSaveUnlessOpenedFromSaved() {
        // Nothing is served on port 1; only the toolbar, not the paper, is checked.
        val url = "https://files.example:1/x/file1.pdf"
        // Pairs are the expected visibilities of [download, save]. An asset hides download, and
        // saved = "true" hides save.
        for ((viewer, shown) in listOf(openViewer("false", ASSET) to listOf(View.GONE, View.VISIBLE),
                openViewer("true", url) to listOf(View.VISIBLE, View.VISIBLE),
                openViewer("true", url, saved = "true") to listOf(View.VISIBLE, View.GONE))) {
            assertEquals("T", viewer.findViewById<Toolbar>(R.id.main_toolbar).title)
            assertEquals(shown, listOf(R.id.download_item, R.id.save_item).map { viewer.findViewById<View>(it).visibility })
        }
    }

    @Test
    fun adLoadIsRequestedAfterTenSecondsFailsAndBackOrDestroyCancelsTheTimers() {
        val viewer = openViewer("false", ASSET)
        val looper = shadowOf(Looper.getMainLooper())
        fun failedLoads() = ShadowLog.getLogsForTag("TAG").count { it.msg == "ad Failed to load" }
        // At 9 s the first load, due at 10 s, has not yet run.
        looper.idleFor(Duration.ofSeconds(9))
        assertEquals(0, failedLoads())
        looper.idleFor(Duration.ofSeconds(20)) // the load at 10 s fails; the shows at 15, 20 and 25 s do nothing
        assertEquals(1, failedLoads())
        viewer.onBackPressed()
        looper.idleFor(Duration.ofSeconds(200)) // the loads due at 100 s and 140 s were cancelled
        assertEquals(1, failedLoads())
        assertTrue(viewer.isFinishing)
        // A second activity built from the same Intent and then destroyed checks that onDestroy
        // cancels its own 10 s load. Otherwise the count would reach 2.
        Robolectric.buildActivity(ViewerActivity::class.java, viewer.intent).setup().destroy() // as when rotated or finished
        looper.idleFor(Duration.ofSeconds(200))
        assertEquals(1, failedLoads())
    }
}
