/*
 * Shows one slide: a center-cropped ImageView whose picture is downloaded from the address kept in
 * the fragment's arguments. Create it through newInstance, since onCreateView reads that address
 * with requireArguments, which throws when no arguments were set.
 */
package id.quavelor.rapordigitalmadrasah.Playslide

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import java.io.IOException
import java.net.URL
import kotlin.concurrent.thread

/**
 * One slide: shows the image read from its address, loaded off the main thread.
 */
class FragmentSlider : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val imageView = ImageView(inflater.context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val address = requireArguments().getString(ARG_URL)

        // A daemon thread does not keep the process alive, so a pending download cannot hold up
        // exit; decodeStream returns null for data it cannot decode, which also leaves the slide
        // empty.
        thread(isDaemon = true) {
            // An address that can't be read leaves the slide empty.
            val bitmap = try {
                URL(address).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                null
            }
            // Views may only be touched on the main thread, so the bitmap is handed back through
            // post.
            imageView.post { imageView.setImageBitmap(bitmap) }
        }
        return imageView
    }

    companion object {
        private const val ARG_URL = "url"

        fun newInstance(url: String): FragmentSlider {
            val fragment = FragmentSlider()
            fragment.arguments = Bundle().apply { putString(ARG_URL, url) }
            return fragment
        }
    }
}
