/*
 * Shows one exam PDF picked by intent extras and reads it from a local file, an app asset or an
 * HTTPS address, depending on the "network" extra. The toolbar can queue the PDF with
 * DownloadManager or store a save-for-later entry, and each of these writes a row through
 * SQLiteHelper under a title built by generateTitle. Eight CountDownTimers started in onCreate
 * load and show one shared interstitial ad, held in mInterstitialAd, at set offsets. All timers
 * must be cancelled in onBackPressed and onDestroy, because a timer that fires afterwards would
 * still call into this activity.
 */
package com.valvadex.firstamexams

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.Toolbar
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.valvadex.firstamexams.models.DownloadsModel
import com.valvadex.firstamexams.models.SavedModel
import com.valvadex.firstamexams.other.SQLiteHelper
import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/**
 * The String fields hold intent extras for the whole lifetime of the activity; the click handlers
 * and the loader read them rather than the intent.
 */
class ViewerActivity : AppCompatActivity() {
    private lateinit var toolbar: Toolbar
    private lateinit var pdfView: PDFView

    private lateinit var progressBar: ProgressBar
    private lateinit var sqliteHelper: SQLiteHelper
    private lateinit var network:String
    private lateinit var path:String
    private lateinit var download:String
    private lateinit var saved:String
    private lateinit var title:String
    private lateinit var subject:String
    private lateinit var term:String
    private lateinit var menuNetwork: ActionMenuItemView
    private lateinit var saveLater: ActionMenuItemView

        //adverteiment stuff
    private var mInterstitialAd: InterstitialAd? = null
    private var myHandler: Handler? = null
    private lateinit var mainTimer: CountDownTimer
    private lateinit var longTimer: CountDownTimer
    private lateinit var midTimer: CountDownTimer
    private lateinit var midLongTimer: CountDownTimer
    private lateinit var SecondMidLongTimer: CountDownTimer
    private lateinit var SecondLongTimer: CountDownTimer
    private lateinit var ThirdLongTimer: CountDownTimer
    private lateinit var fourthLongTimer: CountDownTimer

    @SuppressLint("SdCardPath")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_viewer)
        toolbar = findViewById(R.id.main_toolbar)
        pdfView = findViewById(R.id.pdfView)
        menuNetwork = findViewById(R.id.download_item)
        saveLater = findViewById(R.id.save_item)
        progressBar = findViewById(R.id.PB)
        sqliteHelper = SQLiteHelper(this)
        // The string template turns a missing extra into the literal text "null", so these fields
        // are never null, and checks such as network != "true" treat a missing extra as an
        // ordinary value.
        network = "${intent.getStringExtra("network")}"
        path = "${intent.getStringExtra("path")}"
        download = "${intent.getStringExtra("download")}"
        saved = "${intent.getStringExtra("saved")}"
        title = "${intent.getStringExtra("title")}"
        subject = "${intent.getStringExtra("subject")}"
        term = "${intent.getStringExtra("term")}"

        toolbar.setTitle(title)
        // Because of the else-if, the save button is hidden only for network content that is
        // already saved. When network is not "true" only the download button is hidden, and save
        // stays visible whatever the saved flag says.
        if(network != "true"){ menuNetwork.visibility= View.GONE }
        else if(saved == "true" || network == "false"){ saveLater.visibility = View.GONE }

//ad
        MobileAds.initialize(this){}
        this.toolbar.invalidateMenu()
        this.toolbar.setOnMenuItemClickListener { item ->
            when(item?.itemId){
            R.id.download_item-> {
                // Downloading is allowed only with an active Wi-Fi or cellular connection;
                // otherwise a toast asks the user to connect and try again.
                if (checkForInternet(this)) { downloadNow(path,title) } else {
                    Toast.makeText(this, "يرجى الاتصال بالنترنت ثم المحاولة ثانية", Toast.LENGTH_LONG).show()
                }
            }
                R.id.save_item->{ addSaved(title, path, network, subject, term) }
            }
            // Returning true marks every menu click as handled, including ids that match no
            // branch.
            true
        }
        // Loading starts before the timers, so the PDF request and the first ad countdown run in
        // parallel.
        myloadPdf(path,network)
            //ADVERTISMENT TIMERS
        mainTimer = object : CountDownTimer( 10000,1000 ) {
            override fun onTick(p0: Long) {}
            override fun onFinish() { loadAd() }
        }.start()
        midTimer = object : CountDownTimer( 15000,1000 ) {
            override fun onTick(p0: Long) {}
            override fun onFinish() { showAd() }
        }.start()
        midLongTimer= object : CountDownTimer( 20000,1000 ) {
            override fun onTick(p0: Long) {}
            override fun onFinish() { showAd() }
        }.start()
        SecondMidLongTimer= object : CountDownTimer( 25000,1000 ) {
            override fun onTick(p0: Long) {}
            override fun onFinish() { showAd() }
        }.start()
        longTimer = object : CountDownTimer( 100000,1000 ) {
            override fun onTick(p0: Long) {}
            override fun onFinish() { loadAd() }
        }.start()
        SecondLongTimer = object : CountDownTimer( 105000,1000 ) {
            override fun onTick(p0: Long) {}
            override fun onFinish() { showAd() }
        }.start()
        ThirdLongTimer = object : CountDownTimer( 110000,1000 ) {
            override fun onTick(p0: Long) {}
            override fun onFinish() { showAd() }
        }.start()
        fourthLongTimer = object : CountDownTimer( 140000,1000 ) {
            override fun onTick(p0: Long) {}
            override fun onFinish() { loadAd() }
        }.start()
    }
        //advertisement methods
    private fun showAd(){ mInterstitialAd?.show(this) }
    /**
     * Each call starts a new request, and its callback replaces or clears mInterstitialAd when it
     * arrives, so a later load overwrites an ad that has not been shown yet.
     */
    private fun loadAd(){
        var adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.i("TAG", "ad Failed to load")
                mInterstitialAd = null
            }
            override fun onAdLoaded(interstitialAd: InterstitialAd) { Log.i("TAG", "ad was loaded"); mInterstitialAd = interstitialAd } }) }

        //download handling
    private fun downloadNow(path: String, title: String) {
        // Both branches run the same call. Any exception from building or queueing the request
        // becomes a toast with its text, and in that case no database row is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try { fileDownload(path,title) } catch (e: Exception) {
                Toast.makeText(this, "حدث خطأ "+e.toString(), Toast.LENGTH_LONG).show()  } }

        else { try { fileDownload(path,title) } catch (e: Exception) {
            Toast.makeText(this, "حدث خطأ "+e.toString(), Toast.LENGTH_LONG).show()  } } }

    /**
     * The filename is a random 12-digit number plus ".pdf", for example 482913004117.pdf. The
     * download goes to saved_pdf under the app's external files directory, while the mkdirs call
     * makes a saved_pdf folder at the root of external storage.
     */
    fun fileDownload(url:String, title: String){
        val filename = (100000000000..999999999999).random().toString()+".pdf"
        val direct = File(Environment.getExternalStorageDirectory().toString()+"/saved_pdf")
        if(!direct.exists()){ direct.mkdirs() }

        var dm = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        val downloadUri = Uri.parse(url)
        val request = DownloadManager.Request(downloadUri)
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setAllowedOverRoaming(true).setTitle("جار الحفظ")
            .setDescription("يرجى الانتظار لحين انتهاء التحميل...")
            .setDestinationInExternalFilesDir(this, "/saved_pdf", filename)
        // enqueue only queues the request. The row below is written at once and does not wait for
        // the download to finish or succeed.
        dm.enqueue(request)

        // Builds by hand the path the request above writes to, following the usual
        // Android/data/<package>/files layout, so the stored row can reopen the file later with
        // the "file" mode.
        val finalPath = Environment.getExternalStorageDirectory().toString()+"/Android/data/"+
            applicationContext.packageName+"/files/saved_pdf/"+filename
        addDownload(title,finalPath,subject,term)
    }
    private fun addDownload(title: String, path: String, subject: String, term: String) {
        val downloadModel = DownloadsModel(0, generateTitle(title,subject,term), path, 1,null)
        val downloadInsert = sqliteHelper.insertDownload(downloadModel)
        // The insert result is compared with -1, which SQLite insert calls return on failure; any
        // value of 0 or more counts as success.
        if (downloadInsert > -1) { Toast.makeText(this, "...جار التنزيل", Toast.LENGTH_LONG).show() }
        else { Toast.makeText(this, "فشل التنزيل.", Toast.LENGTH_LONG).show() } }

    /**
     * Dispatches on the network mode: "file" reads an absolute path, "true" downloads over HTTPS
     * in the background, and "false" treats path as an asset name. Any other value loads nothing
     * and leaves the progress bar showing.
     */
    private fun myloadPdf(path:String,network:String){
        var file = File(path)
        when(network){
            "file"->{ pdfView.fromFile(file).onLoad { progressBarHide() }.load() }
            "true" -> {RetrivePDFFromURL(pdfView, progressBar).execute(path)}
            "false" -> {pdfView.fromAsset(path).onLoad { progressBarHide() }.load()}
        }
    }
    /**
     * Holds the view and bar passed in, not the activity, and so needs its own copy of
     * progressBarHide. doInBackground runs off the main thread, and onPostExecute hands the stream
     * to the viewer on the main thread.
     */
    private class RetrivePDFFromURL(val mypdfView: PDFView,val progressBar: ProgressBar ) : AsyncTask<String, Void, InputStream?>() {
        override fun doInBackground(vararg params: String):  InputStream?{
            var pdfStream: InputStream? = null
            // The cast needs an https URL; a plain http address throws, the catch prints it, and
            // null is returned just as for a failed request.
            try { val url =  URL(params[0]).openConnection() as HttpsURLConnection
                // Any status other than 200 also leaves the stream null; fromStream then fails to
                // load it and onError hides the progress bar and asks to retry online.
                if (url.responseCode == 200) { pdfStream = BufferedInputStream(url.inputStream) } }
            catch (e: Exception) { e.printStackTrace() }
            return pdfStream
        }
        override fun onPostExecute(result: InputStream?) {
            // A null stream goes through the same path as a bad one: the viewer fails to load it,
            // and onError hides the bar and asks the user to retry online.
            mypdfView.fromStream(result).onLoad { progressBarHide() }.onError {
                progressBarHide(); Toast.makeText(mypdfView.context, "يرجى الاتصال بالنترنت ثم المحاولة ثانية", Toast.LENGTH_LONG).show() }.load()
        }
        private fun progressBarHide(): OnLoadCompleteListener? { progressBar.visibility=View.GONE; return null }
    }
    private fun progressBarHide(): OnLoadCompleteListener? { progressBar.visibility=View.GONE; return null }

    /**
     * The timers run until the back button is pressed or the activity is destroyed. Cancelling
     * stops any pending loads or shows, and a last show is attempted after navigating back.
     */
    override fun onBackPressed() {
        // super runs first, so the activity is already finishing when the timers are cancelled and
        // the last ad is shown.
        super.onBackPressed()

        mainTimer.cancel(); longTimer.cancel(); midTimer.cancel(); midLongTimer.cancel()
        SecondMidLongTimer.cancel(); SecondLongTimer.cancel(); ThirdLongTimer.cancel()
        fourthLongTimer.cancel()
        showAd()
        }
    override fun onDestroy() {
        super.onDestroy()
        // Cancels every timer, also after onBackPressed has done so. Otherwise a timer that fires
        // after destruction would load or show an ad for a destroyed activity.
        mainTimer.cancel(); longTimer.cancel(); midTimer.cancel(); midLongTimer.cancel()
        SecondMidLongTimer.cancel(); SecondLongTimer.cancel(); ThirdLongTimer.cancel()
        fourthLongTimer.cancel()
    }
    private fun checkForInternet(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns a Network object corresponding to the currently active default data network. In the event that the current active default data network disconnects, the returned Network object will no longer be usable. This will return null when there is no default network.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork ?: return false
            // Representation of the capabilities of an active network.
            val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
            // Indicates this network uses a Wi-Fi transport or WiFi has network connectivity,
            // Indicates this network uses a Cellular transport. or
            // Cellular has network connectivity
            // else return false
            when {
                // Only transport type is checked, not whether the network actually reaches the
                // internet. A network with only Ethernet or VPN transport returns false.
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                else -> false
            }
        } else {
            // Before API 23 the deprecated NetworkInfo is used, and any connected default network
            // counts, whatever its type.
            @Suppress("DEPRECATION") val networkInfo = connectivityManager.activeNetworkInfo ?: return false
            @Suppress("DEPRECATION") return networkInfo.isConnected }
    }

    /**
     * The network mode is stored with the path, so a saved entry keeps its source type ("true",
     * "false" or "file") next to its address.
     */
    private fun addSaved(title:String, path: String, network: String, subject: String, term: String) {
        val title = generateTitle(title,subject,term)
        // The two leading arguments and the trailing ones are fixed as 0, 1 and null for every new
        // saved row; only title, network and path vary.
        var saveModel = SavedModel(0, title, network, path, 1,null)
        val saveInsert = sqliteHelper.insertSaved(saveModel)
        if (saveInsert > -1) { Toast.makeText(this, "تم الحفظ.", Toast.LENGTH_LONG).show() }
        else { Toast.makeText(this, "فشل الحفظ.", Toast.LENGTH_LONG).show() } }

    @SuppressLint("SdCardPath")
    private fun generateTitle(title:String, subject: String, term: String): String {
        var N_title = title
        when(subject){
            "math" -> {
                N_title = when(term){
                "first"->{"رياضيات الفصل الاول $title" }
                "second"->{"رياضيات الفصل الثاني $title" }
                "third"->{"رياضيات الفصل الثالث $title" }
                else -> " رياضيات $title " } }

            "science" -> {
                N_title = when(term){
                "first"->{"علوم الفصل الاول $title" }
                "second"->{"علوم الفصل الثاني $title" }
                "third"->{"علوم الفصل الثالث $title" }
                else -> " علوم $title " } }

            "english" -> {
                N_title = when(term){
                "first"->{"انجليزية الفصل الاول $title" }
                "second"->{"انجليزية الفصل الثاني $title" }
                "third"->{"انجليزية الفصل الثالث $title" }
                else -> " انجليزية $title " } }

            "arabic" -> {
                N_title = when(term){
                "first"->{"عربية الفصل الاول $title" }
                "second"->{"عربية الفصل الثاني $title" }
                "third"->{"عربية الفصل الثالث $title" }
                else -> " عربية $title " } }

            "info" -> {
                N_title = when(term){
                "first"->{"اعلام الي الفصل الاول $title" }
                "second"->{"اعلام الي الفصل الثاني $title" }
                "third"->{"اعلام الي الفصل الثالث $title" }
                else -> " اعلام الي $title " } }

            "physic" -> {
                N_title = when(term){
                "first"->{"فيزياء الفصل الاول $title" }
                "second"->{"فيزياء الفصل الثاني $title" }
                "third"->{"فيزياء الفصل الثالث $title" }
                else -> " فيزياء $title " } }

            "french" -> {
                N_title = when(term){
                "first"->{"فرنسية الفصل الاول $title" }
                "second"->{"فرنسية الفصل الثاني $title" }
                "third"->{"فرنسية الفصل الثالث $title" }
                else -> " فرنسية $title " } }

            "hisgeo" -> {
                N_title = when(term){
                "first"->{"اجتماعيات الفصل الاول $title" }
                "second"->{"اجتماعيات الفصل الثاني $title" }
                "third"->{"اجتماعيات الفصل الثالث $title" }
                else -> " اجتماعيات $title " } }

            "islam" -> {
                N_title = when(term){
                "first"->{"اسلامية الفصل الاول $title" }
                "second"->{"اسلامية الفصل الثاني $title" }
                "third"->{"اسلامية الفصل الثالث $title" }
                else -> " اسلامية $title " } }

            "civil" -> {
                N_title = when(term){
                "first"->{"مدنية الفصل الاول $title" }
                "second"->{"مدنية الفصل الثاني $title" }
                "third"->{"مدنية الفصل الثالث $title" }
                else -> " مدنية $title " } }
        }
        // The same naming is used for both downloads and saved entries, so rows from the two
        // tables label the same PDF identically.
        return N_title
    }
}
