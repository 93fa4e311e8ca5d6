/*
 * Drives the app's home screen under Robolectric and checks what it shows and which intents it
 * starts: the slider and its dots, the buttons and options menu, the exit dialog and interstitial
 * retries, the navigation panel and ad cleanup on destroy. The top-level helpers are also used by
 * ScreensTest. launchApp builds the launcher activity through start, nextStarted takes the next
 * intent Robolectric recorded, and quietInterstitial swaps in an ad that never loads while
 * capturing the listeners the app sets. Robolectric does not run a started activity, so tests read
 * the recorded intent and call start only when the new screen's content is checked.
 */
package id.quavelor.rapordigitalmadrasah

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.material.navigation.NavigationView
import com.sun.net.httpserver.HttpServer
import id.quavelor.rapordigitalmadrasah.Playslide.FragmentSlider
import id.quavelor.rapordigitalmadrasah.Playslide.SliderView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration

/** Runs what the main looper has due within the next five seconds. */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

/** Creates, starts and resumes the activity that the intent names, as Android would. */
fun start(intent: Intent): Activity = Robolectric.buildActivity(
    Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

/** Starts the app from its launcher intent. */
fun launchApp(): MainActivity {
    val context = RuntimeEnvironment.getApplication()
    // The intent comes from the package manager's launch lookup for the app's own package, so this
    // also checks that the manifest makes MainActivity the launcher; the cast fails the test
    // otherwise.
    return start(context.packageManager.getLaunchIntentForPackage(context.packageName)!!) as MainActivity
}

/**
 * Each call takes the intent it returns off the shadow's queue, so the next call yields the next
 * activity started; a test that skips one reads the wrong intent.
 */
fun Activity.nextStarted(): Intent = shadowOf(this).nextStartedActivity

/** Puts in an interstitial that loads nothing; the list gets each listener that the app sets. */
fun MainActivity.quietInterstitial(): List<InterstitialAdListener> {
    // Overriding setAdListener catches every listener the app registers instead of passing it to
    // the real ad, and the empty loadAd keeps any request from being made; tests then call
    // callbacks such as onInterstitialDismissed by hand.
    val listeners = mutableListOf<InterstitialAdListener>()
    mInterstitialAd = object : InterstitialAd(this, "interstitial") {
        override fun setAdListener(l: InterstitialAdListener) { listeners += l }
        override fun loadAd() {}
    }
    return listeners
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsHomeScreen() {
        val activity = launchApp()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content) is FragmentMain)
        assertTrue(activity.findViewById<LinearLayout>(R.id.banner_container).getChildAt(0) is AdView)
        // Seven pages and seven dots: the indicator makes one dot per page, so the two counts must
        // agree.
        assertEquals(7, activity.findViewById<SliderView>(R.id.sliderView).adapter!!.count)
        assertEquals(7, activity.findViewById<LinearLayout>(R.id.pagesContainer).childCount)
        assertTrue(activity.supportActionBar!!.isShowing)
        val menu = RoboMenu(activity)
        // onCreateOptionsMenu must return true for the menu to be shown; six items are expected in
        // it.
        assertTrue(activity.onCreateOptionsMenu(menu))
        assertEquals(6, menu.size())
    }

    @Test
    fun sliderPagesMarkDotsAndShowImages() {
        val activity = launchApp()
        val slider = activity.findViewById<SliderView>(R.id.sliderView)
        val dots = activity.findViewById<LinearLayout>(R.id.pagesContainer)
        // Before any paging the first dot is selected, because show selects the current item at
        // once.
        assertTrue(dots.getChildAt(0).isSelected)
        slider.setCurrentItem(1, true)
        // The smooth scroll runs on the main looper, so idle lets the page change finish and
        // onPageSelected move the selection.
        idle()
        assertTrue(dots.getChildAt(1).isSelected)
        assertFalse(dots.getChildAt(0).isSelected)
        // Reads the same private field that SliderView.setDurationScroll replaces; 800 ms is the
        // duration the home screen is expected to set, and that scroller uses it whatever duration
        // the pager asks for.
        val scroller = ViewPager::class.java.getDeclaredField("mScroller").apply { isAccessible = true }
        assertEquals(800, (scroller.get(slider) as Scroller).duration)

        val png = File("src/main/res/mipmap-mdpi/ic_launcher.png").readBytes()
        // Port 0 picks a free port, so a local server serves the launcher icon and the download
        // needs no outside network; an mdpi launcher icon is 48 pixels wide, which the last
        // assertion checks.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/slide.png") { it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.use { body -> body.write(png) } }
        server.start()
        try {
            val slide = FragmentSlider.newInstance("http://127.0.0.1:${server.address.port}/slide.png")
            // commitNow runs the transaction at once, so requireView works on the next line.
            activity.supportFragmentManager.beginTransaction().replace(R.id.content, slide).commitNow()
            val image = slide.requireView() as ImageView
            // The image arrives from a background thread and then a posted runnable, so the loop
            // alternates idle, which runs the post, with a 50 ms sleep for the download, giving up
            // after 100 rounds.
            for (i in 1..100) {
                idle()
                if (image.drawable != null) break
                Thread.sleep(50)
            }
            assertEquals(48, (image.drawable as BitmapDrawable).bitmap.width)
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            server.stop(0)
        }
    }

    @Test
    fun homeButtonsOpenWebActivity() {
        val activity = launchApp()
        val expected = listOf(
            Triple(R.id.link_alt1, "http://203.0.113.10/ardira/", "Raport Digital RA"),
            Triple(R.id.link_alt2, "http://ard.portal.example/", "Raport Digital MI"),
            Triple(R.id.link_alt3, "http://ard.portal.example//", "Raport Digital MTs"),
            Triple(R.id.link_alt4, "http://ard.portal.example/", "Raport Digital MA"))
        // Holds the intent of the last button clicked, which is started below to check the web
        // screen itself.
        var intent = Intent()
        for ((id, web, judul) in expected) {
            activity.findViewById<Button>(id).performClick()
            intent = activity.nextStarted()
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            assertEquals(web, intent.getStringExtra("web"))
            assertEquals(judul, intent.getStringExtra("judul"))
        }

        // start builds the WebActivity from the captured intent; its content view is the WebView,
        // whose last loaded address must equal the web extra.
        val web = start(intent)
        assertEquals("Raport Digital MA", web.title)
        assertEquals("http://ard.portal.example/", shadowOf(web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView).lastLoadedUrl)
    }

    @Test
    fun optionsMenuShareLoginAndStoreLinks() {
        val activity = launchApp()
        val store = "http://play.google.com/store/apps/details?id=id.quavelor.rapordigitalmadrasah"
        shadowOf(activity).clickMenuItem(R.id.share_button)
        assertEquals("Share", ShadowToast.getTextOfLatestToast())
        // Share is expected to wrap its text intent in a chooser, so the inner intent is read back
        // from EXTRA_INTENT.
        val chooser = activity.nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT))

        shadowOf(activity).clickMenuItem(R.id.loginadmin)
        val login = activity.nextStarted()
        assertEquals(WebActivity::class.java.name, login.component!!.className)
        assertEquals("http://rapor.example/portal/login", login.getStringExtra("web"))
        assertEquals("Login Admin", login.getStringExtra("judul"))

        // Other apps is expected to open a browsable view intent for the developer page of the
        // store.
        shadowOf(activity).clickMenuItem(R.id.app_lain)
        val other = activity.nextStarted()
        assertTrue(other.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", other.dataString)

        // Rate app: the market scheme first; with no market app, the store web page.
        shadowOf(activity).clickMenuItem(R.id.RateApp)
        assertEquals("market://details?id=id.quavelor.rapordigitalmadrasah", activity.nextStarted().dataString)
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent, so the market link now fails; the resolve info added next makes
        // only the store web address resolvable, and the app is expected to fall back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(store)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        shadowOf(activity).clickMenuItem(R.id.RateApp)
        assertEquals(store, activity.nextStarted().dataString)
    }

    @Test
    fun backAsksBeforeExitAndRetriesInterstitialUpToLimit() {
        val activity = launchApp()
        activity.onBackPressed()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The expected title keeps its leading space, since assertEquals compares strings exactly.
        assertEquals(" Peringatan Keluar", shadowOf(dialog).title)
        assertTrue(dialog.isShowing)
        // The negative button declines exit, so the activity must keep running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        // No ad server answers here, so each load ends in onError and reloads until the limit.
        assertEquals(MainActivity.MAX_NUMBER_OF_RETRIES, activity.retryCount)
        assertFalse(activity.isFinishing)

        // An ad shown and dismissed, exit declined: Back works again.
        val listeners = activity.quietInterstitial()
        activity.onBackPressed()
        listeners.last().onInterstitialDismissed(activity.mInterstitialAd!!)
        activity.onBackPressed()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun navigationPanelHomeAndInfo() {
        val activity = launchApp()
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        val first = activity.supportFragmentManager.findFragmentById(R.id.content)
        // Selecting Home must put a new FragmentMain in place, which assertNotSame checks against
        // the one made at launch.
        assertTrue(menu.performIdentifierAction(R.id.navigation_home, 0))
        idle()
        val home = activity.supportFragmentManager.findFragmentById(R.id.content)
        assertTrue(home is FragmentMain)
        assertNotSame(first, home)

        assertTrue(menu.performIdentifierAction(R.id.navigation_info, 0))
        assertEquals(Panduan::class.java.name, activity.nextStarted().component!!.className)
        // As with Back, the ad reloads while idle runs until retryCount reaches the limit.
        idle()
        assertEquals(MainActivity.MAX_NUMBER_OF_RETRIES, activity.retryCount)

        // An ad shown from Info and dismissed: Info opens Panduan again.
        val listeners = activity.quietInterstitial()
        menu.performIdentifierAction(R.id.navigation_info, 0)
        listeners.last().onInterstitialDismissed(activity.mInterstitialAd!!)
        assertTrue(menu.performIdentifierAction(R.id.navigation_info, 0))
        assertEquals(Panduan::class.java.name, activity.nextStarted().component!!.className)
    }

    @Test
    fun destroyReleasesBothAds() {
        // Built straight from the class rather than through launchApp so the controller stays
        // available to drive destroy.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val destroyed = mutableListOf<String>()
        // Both ads are swapped in after setup so onDestroy meets the recording versions; each
        // still calls super.destroy, so the real cleanup runs too.
        activity.mInterstitialAd = object : InterstitialAd(activity, "interstitial") {
            override fun destroy() { destroyed += "interstitial"; super.destroy() }
        }
        // adView is private, so reflection sets it.
        MainActivity::class.java.getDeclaredField("adView").apply { isAccessible = true }
            .set(activity, object : AdView(activity, "banner", AdSize.BANNER_HEIGHT_50) {
                override fun destroy() { destroyed += "banner"; super.destroy() }
            })
        controller.destroy()
        // The list order shows the interstitial is destroyed before the banner.
        assertEquals(listOf("interstitial", "banner"), destroyed)
    }
}
