/*
 * Shows a contact screen where the email, Facebook, TikTok, Instagram, YouTube and website views
 * each start an outside activity when tapped. onCreateView inflates the layout and passes it to
 * initializeButtons, which finds the views and binds each network's image and text to the same
 * handler. Each social handler asks a matching helper for the first installed package from a fixed
 * list. If it gets a name, it reuses that package's launch intent with the profile link as its
 * data; otherwise it falls back to a plain view intent. The email handler sends a mailto intent
 * and shows a toast when no app can take it.
 */
package com.valvadex.firstamexams.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.valvadex.firstamexams.R

/**
 * Bundle keys written by newInstance and read back by onCreate, so the two sides stay in step only
 * through these constants.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [ContactFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ContactFragment : Fragment() {

    /**
     * Copied from the arguments in onCreate; nothing else in this class reads them afterwards.
     */
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Each lateinit view is assigned only in initializeButtons, during onCreateView, so reading
     * one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var emailTextView : TextView;
    private lateinit var facebookTextView : TextView;
    private lateinit var facebookImageView : ImageView;
    private lateinit var tiktokTextView : TextView;
    private lateinit var tiktokImageView : ImageView;
    private lateinit var instagramTextView : TextView;
    private lateinit var instagramImageView : ImageView;
    private lateinit var youtubeTextView : TextView;
    private lateinit var youtubeImageView : ImageView;
    private lateinit var websiteTextView : TextView;
    private lateinit var websiteImageView : ImageView;

    /**
     * When the fragment was built without newInstance, arguments is null and both params stay
     * null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
       // Passing false leaves it to the fragment machinery to add the returned view to container;
       // attaching here as well would add it twice.
       val v = inflater.inflate(R.layout.fragment_contact, container, false)
        // Listeners are bound to this freshly inflated tree before it is returned, so every tap
        // target works as soon as the view is shown.
        initializeButtons(v);
        return v
    }

    /**
     * Every id looked up here must exist in fragment_contact; the image and text of each network
     * call the same handler, so either tap behaves the same.
     */
    private fun initializeButtons(v: View) {
        emailTextView = v.findViewById(R.id.emailtv)

        facebookImageView = v.findViewById(R.id.facebookiv)
        facebookTextView = v.findViewById(R.id.facebooktv)

        tiktokImageView = v.findViewById(R.id.tiktokiv)
        tiktokTextView = v.findViewById(R.id.tiktoktv)

        instagramImageView = v.findViewById(R.id.instagramiv)
        instagramTextView = v.findViewById(R.id.instagramtv)

        youtubeImageView = v.findViewById(R.id.youtubeiv)
        youtubeTextView = v.findViewById(R.id.youtubetv)

        websiteTextView = v.findViewById(R.id.websitetv)
        websiteImageView = v.findViewById(R.id.websiteiv)

        // Email has only a text view, with no matching image.
        emailTextView.setOnClickListener(View.OnClickListener {
           sendEmail();
        })


        facebookImageView.setOnClickListener(View.OnClickListener {
            openFacebook();
        })
        facebookTextView.setOnClickListener(View.OnClickListener {
            openFacebook();
        })

        tiktokImageView.setOnClickListener(View.OnClickListener {
            openTiktok();
        })
        tiktokTextView.setOnClickListener(View.OnClickListener {
            openTiktok();
        })

        instagramImageView.setOnClickListener(View.OnClickListener {
            openInstagram();
        })
        instagramTextView.setOnClickListener(View.OnClickListener {
            openInstagram();
        })

        youtubeImageView.setOnClickListener(View.OnClickListener {
            openChannel();
        })
        youtubeTextView.setOnClickListener(View.OnClickListener {
            openChannel();
        })


        websiteTextView.setOnClickListener(View.OnClickListener {
            openWebsite();
        })
        websiteImageView.setOnClickListener(View.OnClickListener {
            openWebsite();
        })
    }

    /**
     * Starts a plain view intent with no app lookup; once the fragment is detached, context is
     * null and the safe call starts nothing.
     */
    private fun openWebsite() {
        val url = "http://www.sampleacademy.example/";
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        context?.startActivity(intent)
    }

    private fun openChannel() {
        // The helper returns an empty string when context is null or the YouTube package is
        // missing or disabled.
        val ref: String = isYoutubeAppInstalled(context);
        // With an empty package name, or a package without a launch intent, the browser branch
        // below opens the link.
        if (ref != null) {
            val location = "https://www.youtube.com/channel/SAMPLE_CHANNEL_ID/"
            // Stays null while ref is empty, which sends control to the else branch.
            var appCheck: Intent? = null
            if (!TextUtils.isEmpty(ref)) {
                // getLaunchIntentForPackage returns null for a package with no launcher activity,
                // which also leads to the else branch.
                appCheck = context?.getPackageManager()?.getLaunchIntentForPackage(ref)
            }
            var intent: Intent
            if (appCheck != null) {
                // The launch intent already names the app's launcher component, so the link goes
                // straight to that app; only the action and data are replaced on top of it.
                intent = appCheck
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(location)
                // Assigning flags replaces any flags the launch intent carried, leaving
                // FLAG_ACTIVITY_NEW_TASK alone.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(intent)
            } else {
                // Implicit intent, resolved by whatever activity handles this link, such as a
                // browser.
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(location))
                context?.startActivity(intent)
            }
        }
    }

    private fun openInstagram() {
        // The main Instagram package is checked first and the lite one second.
        val ref: String = isInstagramAppInstalled(context);
        // Same flow as openChannel: empty means no app was found and the link opens in a browser.
        if (ref != null) {
            val location = "https://instagram.com/sampleacademy/"
            var appCheck: Intent? = null
            if (!TextUtils.isEmpty(ref)) {
                appCheck = context?.getPackageManager()?.getLaunchIntentForPackage(ref)
            }
            var intent: Intent
            if (appCheck != null) {
                intent = appCheck
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(location)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(intent)
            } else {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(location))
                context?.startActivity(intent)
            }
        }
    }

    private fun openTiktok() {
        // Same decision as openChannel; the helper tries two TikTok package names.
        val ref: String = isTiktokAppInstalled(context);
        if (ref != null) {
            val location = "https://vm.tiktok.com/@sampleacademy/"
            var appCheck: Intent? = null
            if (!TextUtils.isEmpty(ref)) {
                appCheck = context?.getPackageManager()?.getLaunchIntentForPackage(ref)
            }
            var intent: Intent
            if (appCheck != null) {
                intent = appCheck
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(location)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(intent)
            } else {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(location))
                context?.startActivity(intent)
            }
        }
    }

    /**
     * location is declared here but assigned once inside the branch; the helper picks from four
     * candidate packages.
     */
    private fun openFacebook() {
        val location: String
        val ref: String = isFacebookAppInstalled(context)
        if (ref != null) {
            var appCheck: Intent? = null
            location = "https://www.facebook.com/sampleacademy"
            if (!TextUtils.isEmpty(ref)) {
                appCheck = context?.getPackageManager()?.getLaunchIntentForPackage(ref)
            }
            var intent: Intent
            if (appCheck != null) {
                intent = appCheck
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(location)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(intent)
            } else {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(location))
                context?.startActivity(intent)
            }
        }
    }


    /**
     * method to check whether instagram app exists or not
     *
     * @param context current activity context
     * @return return empty string if app is not installed or disabled
     */
    private fun isInstagramAppInstalled(context: Context?): String {
        // The second package is looked up only when the first lookup throws, for example
        // NameNotFoundException when it is not installed. If the first is installed but disabled,
        // the result is empty and the second is never tried: main disabled plus lite enabled gives
        // "".
        var ref = ""
        if (context != null) {
            val pm = context.packageManager
            try {
                ref = if (pm.getApplicationInfo("com.instagram.android", 0).enabled) {
                    "com.instagram.android"
                } else {
                    ""
                }
            } catch (e: Exception) {
                try {
                    ref = if (pm.getApplicationInfo("com.instagram.lite", 0).enabled) {
                        "com.instagram.lite"
                    } else {
                        ""
                    }
                } catch (ex: Exception) {
                    ref = ""
                }
            }
        }
        return ref
    }

    /**
     * method to check whether facebook app exists or not
     *
     * @param context current activity context
     * @return return empty string if app is not installed or disabled
     */
    fun isFacebookAppInstalled(context: Context?): String {
        // Four lookups form a chain in which each runs only after the one before it throws. The
        // first package found decides the result: its name if it is enabled, or an empty string if
        // it is disabled, without trying the rest.
        var ref = ""
        if (context != null) {
            val pm = context.packageManager
            try {
                ref = if (pm.getApplicationInfo("com.facebook.katana", 0).enabled) {
                    "com.facebook.katana"
                } else {
                    ""
                }
            } catch (e: Exception) {
                try {
                    ref = if (pm.getApplicationInfo("com.facebook.lite", 0).enabled) {
                        "com.facebook.lite"
                    } else {
                        ""
                    }
                } catch (ex: Exception) {
                    try {
                        ref = if (pm.getApplicationInfo("com.facebook.android", 0).enabled) {
                            "com.facebook.android"
                        } else {
                            ""
                        }
                    } catch (exx: Exception) {
                        try {
                            ref = if (pm.getApplicationInfo("com.example.facebook", 0).enabled) {
                                "com.example.facebook"
                            } else {
                                ""
                            }
                        } catch (ey: Exception) {
                            // Empty after every lookup fails, which makes openFacebook open the
                            // link in a browser.
                            ref = ""
                        }
                    }
                }
            }
        }
        return ref
    }

    /**
     * method to check whether tiktok app exists or not
     *
     * @param context current activity context
     * @return return empty string if app is not installed or disabled
     */
    fun isTiktokAppInstalled(context: Context?): String {
        // Two TikTok packages are tried in the same way. The second is checked only when the first
        // throws, and a disabled first package yields an empty string.
        var ref = ""
        if (context != null) {
            val pm = context.packageManager
            try {
                ref = if (pm.getApplicationInfo("com.zhiliaoapp.musically", 0).enabled) {
                    "com.zhiliaoapp.musically"
                } else {
                    ""
                }
            } catch (e: Exception) {
                try {
                    ref = if (pm.getApplicationInfo("com.zhiliaoapp.musically.go", 0).enabled) {
                        "com.zhiliaoapp.musically.go"
                    } else {
                        ""
                    }
                } catch (ex: Exception) {
                    ref = ""
                }
            }
        }
        return ref
    }

    /**
     * method to check whether youtube app exists or not
     *
     * @param context current activity context
     * @return return empty string if app is not installed or disabled
     */
    fun isYoutubeAppInstalled(context: Context?): String {
        // Checks a single package: its name if installed and enabled, otherwise an empty string,
        // with any exception mapped to empty.
        var ref = ""
        if (context != null) {
            val pm = context.packageManager
            try {
                ref = if (pm.getApplicationInfo("com.google.android.youtube", 0).enabled) {
                    "com.google.android.youtube"
                } else {
                    ""
                }
            } catch (e: Exception) {
                ref = ""
            }
        }
        return ref
    }



    /**
     * ACTION_SENDTO with a mailto URI limits the activities that can resolve it to email apps.
     */
    private fun sendEmail() {
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse(
                "mailto:" + "contact@sampleacademy.example"
            )
        }
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            // Throws ActivityNotFoundException when no installed app handles mailto; the catch
            // turns that into a message instead of a crash.
            startActivity(emailIntent)
        } catch (e: ActivityNotFoundException) {
            // Shows a long toast instead of opening an app.
            Toast.makeText(context, "لا يوجد تطبيق بريد الكتروني", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The framework re-creates fragments through the no-argument constructor and restores their
     * arguments, so the values are passed through a Bundle rather than a constructor.
     */
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ContactFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ContactFragment().apply {
                // Both strings are stored under the shared keys that onCreate reads back.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
