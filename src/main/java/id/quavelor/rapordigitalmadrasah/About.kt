/*
 * Shows an about screen with no title bar, loads a banner ad, and sets the two labels. Two methods
 * take a single View, the shape of a click handler: one hands a prefilled email to a mail app the
 * user picks, the other closes the screen. Pressing back also only closes it.
 */
package id.quavelor.rapordigitalmadrasah

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class About : Activity() {
    internal lateinit var nama: TextView
    internal lateinit var email: TextView
    internal lateinit var con: Context

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature has to be requested before setContentView; Android throws if window
        // features are requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.about)

        findViewById<AdView>(R.id.adView).loadAd(AdRequest.Builder().build())

        findViewById<AdView>(R.id.adView).loadAd(AdRequest.Builder().build())

        con = this

        nama = findViewById<TextView>(R.id.nama)
        email = findViewById<TextView>(R.id.emailtext)






        nama.text = "Tentang"
        email.text = "Kirim Email"
    }

    fun KirimEmail(view: View){
        val i = Intent(Intent.ACTION_SEND)
        // The message/rfc822 type limits the chooser to apps that handle email messages, not every
        // app that accepts shared text.
        i.type = "message/rfc822"
        i.putExtra(Intent.EXTRA_EMAIL, arrayOf("developer@mail.example"))
        i.putExtra(Intent.EXTRA_SUBJECT, "Aplikasi ARD Madrasah - Sample Studio")
        i.putExtra(Intent.EXTRA_TEXT, "")
        try {
            // A chooser lets the user pick a mail app each time. If no app can take the intent,
            // the exception is caught and a toast is shown instead of a crash.
            startActivity(Intent.createChooser(i, "Send Email..."))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(this, "There are no email clients installed", Toast.LENGTH_SHORT).show()
        }
    }
    fun btnBack(v: View) {
        this.finish()
    }


    /**
     * Back does the same as btnBack: the activity finishes, with no result set.
     */
    public override fun onBackPressed() {
        finish()
    }
}
