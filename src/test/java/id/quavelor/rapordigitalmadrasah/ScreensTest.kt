/*
 * Checks the About and Panduan screens that the home screen's options menu opens: their ads and
 * texts, the email chooser and its toast when no email app exists, the guide rows that open
 * WebActivity, and closing through the Kembali button or Back. Each screen is reached through
 * openFromMenu, which launches the home screen, clicks the item, checks the toast it shows and
 * then builds the started activity from the recorded intent.
 */
package id.quavelor.rapordigitalmadrasah

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Opens the screen that the home screen's options menu item starts, after its toast. */
fun openFromMenu(itemId: Int, toast: String): Activity {
    val home = launchApp()
    shadowOf(home).clickMenuItem(itemId)
    assertEquals(toast, ShadowToast.getTextOfLatestToast())
    // Only the started screen is returned; the home activity stays created behind it.
    return start(home.nextStarted())
}

fun Activity.clickKembali() {
    val found = ArrayList<View>()
    // findViewsWithText matches text containing the word, ignoring case, across the whole window;
    // single fails the test when none or more than one view matches.
    window.decorView.findViewsWithText(found, "Kembali", View.FIND_VIEWS_WITH_TEXT)
    found.single().performClick()
}

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Test
    fun aboutShowsTextsSendsEmailAndCloses() {
        val about = openFromMenu(R.id.about, "Tentang") as About
        // adView must be the com.google.android.gms.ads AdView imported here, not just any view.
        assertTrue(about.findViewById<View>(R.id.adView) is AdView)
        assertEquals("Tentang", about.findViewById<TextView>(R.id.nama).text.toString())
        val email = about.findViewById<TextView>(R.id.emailtext)
        assertEquals("Kirim Email", email.text.toString())

        // The email link is expected to wrap a message/rfc822 send intent in a chooser, with the
        // recipient given as an array in EXTRA_EMAIL.
        email.performClick()
        val chooser = about.nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("message/rfc822", send.type)
        assertArrayEquals(arrayOf("developer@mail.example"), send.getStringArrayExtra(Intent.EXTRA_EMAIL))

        // With no app to take it, a toast replaces the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        email.performClick()
        assertEquals("There are no email clients installed", ShadowToast.getTextOfLatestToast())

        about.clickKembali()
        // Kembali is expected to finish the screen rather than start another one.
        assertTrue(about.isFinishing)
    }

    @Test
    fun panduanRowsOpenGuidesAndBackCloses() {
        val panduan = openFromMenu(R.id.Panduan, "Panduan") as Panduan
        assertTrue(panduan.findViewById<View>(R.id.adView) is AdView)
        // Each guide row must open WebActivity with its document address and title, read from the
        // intent its click recorded.
        val guides = listOf(
            Triple(R.id.llAbout, "https://drive.google.com/open?id=1qo1I85RKFES0FX6KpMefvIGpTuwCohAF", "Juknis Penilaian MI"),
            Triple(R.id.llPP, "https://drive.google.com/open?id=1fLwQZRUWZi7BNRrOG8hxtlLUxGH4gpJP", "Juknis Penilaian MTs"),
            Triple(R.id.llDisclaimer, "https://drive.google.com/open?id=1VjJVXMT5yaUbUdwK7rRwm6rRFT2PJaC9", "Juknis Penilaian MA"))
        for ((id, web, judul) in guides) {
            panduan.findViewById<LinearLayout>(id).performClick()
            val intent = panduan.nextStarted()
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            assertEquals(web, intent.getStringExtra("web"))
            assertEquals(judul, intent.getStringExtra("judul"))
        }
        panduan.clickKembali()
        assertTrue(panduan.isFinishing)
    }

    @Test
    fun backClosesAboutAndPanduan() {
        // Back alone must finish each of these screens, with no exit dialog as on the home screen.
        for ((itemId, toast) in listOf(R.id.about to "Tentang", R.id.Panduan to "Panduan")) {
            val screen = openFromMenu(itemId, toast)
            screen.onBackPressed()
            assertTrue(screen.isFinishing)
        }
    }
}
