/*
 * Shows the guide screen: a banner from the layout loads a default ad request, and three rows each
 * open WebActivity with a document URL under "web" and a title under "judul". Both btnBack and the
 * system back press finish the activity.
 */
package id.quavelor.rapordigitalmadrasah

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class Panduan : AppCompatActivity() {

    lateinit var mAdView : AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_panduan)

        // mAdView is taken from the layout and loaded at once with an AdRequest built with no
        // options.
        mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

//        Admob
        val banner = AdView(this)
        banner.setAdSize(AdSize.MEDIUM_RECTANGLE)



        // Each row starts WebActivity through the application context with its own URL and title,
        // using the keys MainActivity also uses.
        findViewById<LinearLayout>(R.id.llAbout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {

                // Komponen
                val intent = Intent(application, WebActivity::class.java)
                intent.putExtra("web", "https://drive.google.com/open?id=1qo1I85RKFES0FX6KpMefvIGpTuwCohAF")
                intent.putExtra("judul", "Juknis Penilaian MI")
                startActivity(intent)

            }
        })

        findViewById<LinearLayout>(R.id.llPP).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {

                // Komponen
                val intent = Intent(application, WebActivity::class.java)
                intent.putExtra("web", "https://drive.google.com/open?id=1fLwQZRUWZi7BNRrOG8hxtlLUxGH4gpJP")
                intent.putExtra("judul", "Juknis Penilaian MTs")
                startActivity(intent)



            }
        })

        findViewById<LinearLayout>(R.id.llDisclaimer).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {

                // Komponen
                val intent = Intent(application, WebActivity::class.java)
                intent.putExtra("web", "https://drive.google.com/open?id=1VjJVXMT5yaUbUdwK7rRwm6rRFT2PJaC9")
                intent.putExtra("judul", "Juknis Penilaian MA")
                startActivity(intent)

            }
        })


    }

    /**
     * The method is public and takes a single View, which is the signature an android:onClick
     * handler needs. It closes the screen in the same way as the back press.
     */
    fun btnBack(v: View){
        finish()
    }

    /**
     * finish is called directly instead of super, so back always closes this screen.
     */
    override fun onBackPressed() {
        finish()
    }

}
