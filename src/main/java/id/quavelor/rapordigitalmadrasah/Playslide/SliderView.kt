package id.quavelor.rapordigitalmadrasah.Playslide

import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose page changes scroll for a set duration.
 */
class SliderView(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    fun setDurationScroll(millis: Int) {
        // ViewPager has no setter for its scroller, so the private field is replaced.
        val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
        scrollerField.isAccessible = true
        scrollerField.set(this, object : Scroller(context, DecelerateInterpolator()) {
            override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
                super.startScroll(startX, startY, dx, dy, millis)
            }
        })
    }
}
