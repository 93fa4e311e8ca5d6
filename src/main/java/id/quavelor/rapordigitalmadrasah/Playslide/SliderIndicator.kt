/*
 * Builds a row of dot images in the given container, one per page, and keeps only the dot of the
 * pager's current page in the selected state, which the drawable can show. setPageCount has to be
 * called before show, because show creates exactly pageCount dots. show then registers a
 * page-change listener and selects the current item right away, since the listener fires only on
 * later page changes.
 */
package id.quavelor.rapordigitalmadrasah.Playslide

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/**
 * One dot a page in the container; the current page's dot is selected and follows the pager.
 */
class SliderIndicator(
    private val context: Context,
    private val container: LinearLayout?,
    private val sliderView: SliderView,
    private val drawableRes: Int
) {
    private var pageCount = 0

    fun setPageCount(pageCount: Int) {
        this.pageCount = pageCount
    }

    fun show() {
        container!!.removeAllViews()
        for (i in 0 until pageCount) {
            val dot = ImageView(context)
            dot.setImageResource(drawableRes)
            dot.setPadding(6, 6, 6, 6)
            container.addView(dot)
        }
        sliderView.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
        select(sliderView.currentItem)
    }

    private fun select(position: Int) {
        for (i in 0 until container!!.childCount) {
            // If position is beyond the last dot, every dot ends up unselected.
            container.getChildAt(i).isSelected = i == position
        }
    }
}
