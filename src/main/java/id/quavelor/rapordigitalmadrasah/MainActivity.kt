/*
 * Runs the app's home screen: it shows a banner ad, an image slider with a page indicator, a
 * navigation drawer, and FragmentMain in R.id.content, and its options menu opens share, web, info
 * and store screens. onCreate builds all of this, and it must run before any back press or drawer
 * click, because those paths dereference mInterstitialAd with !!. Both the back press and the
 * drawer's info item give mInterstitialAd a new listener and then call loadAd, and the ad is shown
 * as soon as it loads. The two listeners share one retry budget through retryCount, and each
 * dismissal swaps mInterstitialAd for a new instance that later loads use.
 */
package id.quavelor.rapordigitalmadrasah

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.material.navigation.NavigationView
import id.quavelor.rapordigitalmadrasah.Playslide.FragmentSlider
import id.quavelor.rapordigitalmadrasah.Playslide.SliderIndicator
import id.quavelor.rapordigitalmadrasah.Playslide.SliderPagerAdapter
import id.quavelor.rapordigitalmadrasah.Playslide.SliderView

class MainActivity : AppCompatActivity() {

    private var adView: AdView? = null
    /**
     * Holds the FragmentMain currently shown in R.id.content; onCreate and the drawer's home item
     * replace it.
     */
    internal var fragment: FragmentMain? = null
    /**
     * This manager is used by both content replacements, in onCreate and in the drawer's home
     * item.
     */
    internal var fragmentManager: FragmentManager = supportFragmentManager
    internal var mInterstitialAd: InterstitialAd? = null
    /**
     * Error retries from both interstitial listeners count here, and the shown code only ever
     * increments it.
     */
    internal var retryCount: Int = 0


    private var mAdapter: SliderPagerAdapter? = null
    private var mIndicator: SliderIndicator? = null
    private var mLinearLayout: LinearLayout? = null
    private var sliderView: SliderView? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Both dismiss callbacks destroy this instance and put a new one in its place, so the
        // next load has one to use.
        mInterstitialAd = InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID")



        // Instantiate an AdView object.
        adView = AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50)


        // This registration comes before the first loadAd call in onCreate.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");


        // Find the Ad Container
        val bannerContainer = findViewById<LinearLayout>(R.id.banner_container)

        // The container is attached before loadAd(). The layout's banner_container must be a
        // LinearLayout, or the lookup above throws ClassCastException.
        bannerContainer.addView(adView)
        adView!!.loadAd()



        // setupSlider dereferences sliderView with !! and passes mLinearLayout on, so both lookups
        // have to happen before it runs.
        sliderView = findViewById<SliderView>(R.id.sliderView)
        mLinearLayout = findViewById<LinearLayout>(R.id.pagesContainer)

        setupSlider()

        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

       // replace rather than add, so whatever sits in R.id.content is swapped for a new
       // FragmentMain each time onCreate runs.
       fragment = FragmentMain()
      val transaction = fragmentManager.beginTransaction()
         transaction.replace(R.id.content, fragment!!).commit()

    }
    /**
     * super is not called, so back never finishes the activity on its own; it opens the exit
     * dialog and at the same time starts loading an interstitial that may appear while the dialog
     * is up.
     */
    override fun onBackPressed() {

        exit()

        // Each back press installs a new listener in place of the last one, so callbacks go to the
        // listener set most recently.
        mInterstitialAd!!.setAdListener(object : InterstitialAdListener {

            override fun onInterstitialDisplayed(ad: Ad) {
            }

            override fun onInterstitialDismissed(ad: Ad) {
                mInterstitialAd!!.destroy()
                // The new instance reuses the placement id taken from the dismissed ad, so later
                // loads still target the same placement.
                mInterstitialAd = InterstitialAd(this@MainActivity, ad.placementId)
            }

            override fun onError(ad: Ad, adError: AdError) {
                // MAX_NUMBER_OF_RETRIES is 3. Errors seen at retryCount 0, 1 and 2 each trigger
                // one more load, and the error at 3 stops the retries. Because the count is
                // shared, retries made from the drawer path use up the same budget.
                if (retryCount < MAX_NUMBER_OF_RETRIES) {
                    retryCount++
                    mInterstitialAd!!.loadAd()
                }
            }

            // The ad is shown as soon as it loads, with no further check.
            override fun onAdLoaded(ad: Ad) {
                // Show the ad
                mInterstitialAd!!.show()

            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }
        })
        // For auto play
        mInterstitialAd!!.loadAd()


    }

    /**
     * The positive button ends the process through System.exit(0). The negative button's handler
     * is empty, so that button only closes the dialog.
     */
    private fun exit() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(" Peringatan Keluar")
        builder.setMessage("Apakah  Ingin Keluar ?")
        builder.setIcon(R.mipmap.ic_launcher)

        //menambhakan button
        builder.setPositiveButton(
            "Ya"
        ) { di, i ->
            System.exit(0)
            this@MainActivity.moveTaskToBack(true)
        }
        builder.setNegativeButton("Tidak") { di, i -> }
        builder.show()
    }


    /**
     * The slider gets seven FragmentSlider pages, each built from one image URL. The indicator's
     * page count is taken from fragments.size, which is 7, so the number of dots matches the
     * number of pages.
     */
    private fun setupSlider() {
        sliderView!!.setDurationScroll(800)

        val fragments = ArrayList<FragmentSlider>()
        fragments.add(FragmentSlider.newInstance("https://1.bp.blogspot.com/-1hzTJwOaRLI/XP8ttjYSenI/AAAAAAAAAGk/yjSbfkmdXZQ8HKAjqw8k1A-_UwzJjxabQCLcBGAs/s1600/ARD_1.png"))
        fragments.add(FragmentSlider.newInstance("https://1.bp.blogspot.com/-sgt6D2JD09c/XP8tsvA7PVI/AAAAAAAAAGc/k_FUqKQrnNQv5iS222l9dU5j7QKrL6KGgCLcBGAs/s1600/ARD_2.png"))
        fragments.add(FragmentSlider.newInstance("https://1.bp.blogspot.com/-hpGckk5UDJ8/XP8tt59XdHI/AAAAAAAAAGo/dQqaVo0Zswg2D_04Et9Mv6tNtf4giGaTgCLcBGAs/s1600/ARD_3.png"))
        fragments.add(FragmentSlider.newInstance("https://kkm12suelasembalun.files.wordpress.com/2018/09/capture1.png"))
        fragments.add(FragmentSlider.newInstance("https://www.edunews.id/wp-content/uploads/2016/11/Siswa-Madrasah-1024x687.jpg"))
        fragments.add(FragmentSlider.newInstance("http://www.dakta.com/upload/Siswa_saat_mengikuti_Kompetisi_Sains_Madrasah_Ilustrasi.jpg"))
        fragments.add(FragmentSlider.newInstance("https://1.bp.blogspot.com/-VbCAWUV0KMY/W7YxTyJxM0I/AAAAAAAABFE/G7W4HjwGoQ8fu4JTwr7kCexYksmCChIkgCLcBGAs/s1600/K.jpg"))



        // The adapter uses supportFragmentManager to host the slider pages.
        mAdapter = SliderPagerAdapter(supportFragmentManager, fragments)
        sliderView!!.setAdapter(mAdapter)

        // The indicator draws its R.drawable.indicator_circle dots into pagesContainer and follows
        // sliderView's pages.
        mIndicator = SliderIndicator(this, mLinearLayout, sliderView!!, R.drawable.indicator_circle)
        mIndicator!!.setPageCount(fragments.size)
        mIndicator!!.show()
    }


    /**
     * Releases both ad objects before super. After a dismissal this is the interstitial that
     * replaced the destroyed one.
     */
    override fun onDestroy() {
        mInterstitialAd?.destroy()
        adView?.destroy()
        super.onDestroy()
    }


    /**
     * Returning true makes the inflated menu_awal show.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_awal, menu)

        return true
    }

    /**
     * The item id is matched against each menu entry. A handled entry starts its screen or intent
     * and returns true. Any other id goes to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == R.id.share_button) {
            Toast.makeText(this, "Share", Toast.LENGTH_LONG).show()

            // A plain-text send intent carries the store link. createChooser lets the user pick
            // the app that receives it.
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here")
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "http://play.google.com/store/apps/details?id=id.quavelor.rapordigitalmadrasah"
            )
            startActivity(Intent.createChooser(shareIntent, "Share via"))

            return true
        } else if (id == R.id.loginadmin) {
            // WebActivity receives the URL under "web" and the title under "judul", the same keys
            // Panduan uses.
            val intent =
                Intent(applicationContext, WebActivity::class.java) // Komponen
            intent.putExtra(
                "web",
                "http://rapor.example/portal/login"
            )
            intent.putExtra("judul", "Login Admin")
            startActivity(intent)


            return true
        } else if (id == R.id.about) {
            Toast.makeText(this, "Tentang", Toast.LENGTH_LONG).show()
            startActivity(Intent(applicationContext, About::class.java))
            return true
        } else if (id == R.id.Panduan) {
            Toast.makeText(this, "Panduan", Toast.LENGTH_LONG).show()
            startActivity(Intent(applicationContext, Panduan::class.java))
            return true
        } else if (id == R.id.app_lain) {
            Toast.makeText(this, "AplikasiLainnya", Toast.LENGTH_LONG).show()
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // Adding CATEGORY_BROWSABLE limits the handlers to activities that accept browsable
            // VIEW intents.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")
            startActivity(intent)

            return true
        } else if (id == R.id.RateApp) {
            Toast.makeText(this, "RateApp", Toast.LENGTH_LONG).show()
            val appPackageName = packageName
            // The market scheme is tried first. If no activity handles it, the
            // ActivityNotFoundException catch opens the http store page instead.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")
                    )
                )

            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }

            return true
        }

        return super.onOptionsItemSelected(item)
    }


    /**
     * The drawer listener returns true for the two handled ids, which marks the item as selected.
     */
    private val mOnNavigationItemSelectedListener = object : NavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.navigation_home -> {

                    fragment = FragmentMain()
                    // A new FragmentMain replaces the content each time home is chosen, even when
                    // one is already shown.
                    fragmentManager.beginTransaction().replace(R.id.content, fragment!!).commit()
                    return true
                }

                R.id.navigation_info -> {


                    // Panduan is started first, and then the same interstitial setup as in
                    // onBackPressed runs.
                    val intent =
                        Intent(applicationContext, Panduan::class.java) // Komponen
                    startActivity(intent)

                    mInterstitialAd!!.setAdListener(object : InterstitialAdListener {

                        override fun onInterstitialDisplayed(ad: Ad) {
                        }

                        override fun onInterstitialDismissed(ad: Ad) {
                            mInterstitialAd!!.destroy()
                            mInterstitialAd = InterstitialAd(this@MainActivity, ad.placementId)
                        }

                        override fun onError(ad: Ad, adError: AdError) {
                            if (retryCount < MAX_NUMBER_OF_RETRIES) {
                                retryCount++
                                mInterstitialAd!!.loadAd()
                            }
                        }

                        override fun onAdLoaded(ad: Ad) {
                            // Show the ad
                            mInterstitialAd!!.show()

                        }

                        override fun onAdClicked(ad: Ad) {
                        }

                        override fun onLoggingImpression(ad: Ad) {
                        }
                    })
                    // For auto play
                    mInterstitialAd!!.loadAd()

                    return true


                }
            }
            // Any other id returns false, so NavigationView does not mark that item as selected.
            return false
        }
    }

    companion object {
        /**
         * This companion value is the retry limit shared by both interstitial listeners.
         */
        internal var MAX_NUMBER_OF_RETRIES = 3
    }


}
