/*
 * Shows image paths or URLs full screen in a ViewPager built entirely in code, starting at the
 * position passed in the intent. When deletable is set, a text button at the top end removes the
 * current image. That button reports the image's index to ImgHelper's preview listener and
 * rebuilds the pager. Tapping an image, or deleting the last one, closes the screen, and leaving
 * the screen clears the listener.
 */
package com.bramerel.album

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bramerel.third.UniversalImageLoadTool

/**
 * 图片预览页：左右滑动查看，点击图片关闭；可删除时右上角有删除按钮
 */
class PhotoPreviewActivity : Activity() {

    /**
     * Copy of the intent list that deletions shrink; the adapter reads it directly.
     */
    private val list = ArrayList<String>()
    private lateinit var viewPager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list extra must be present; without it this line throws.
        list.addAll(intent.getStringArrayListExtra("list")!!)
        val position = intent.getIntExtra("position", 0)
        val deletable = intent.getBooleanExtra("deletable", false)

        val rootLayout = FrameLayout(this)
        rootLayout.setBackgroundColor(Color.BLACK)
        viewPager = ViewPager(this)
        rootLayout.addView(viewPager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        if (deletable) {
            val delTextView = TextView(this)
            delTextView.text = "删除"
            delTextView.setTextColor(Color.WHITE)
            // 16dp in pixels; at density 3 that is 48px on each side.
            val padding = (16 * resources.displayMetrics.density).toInt()
            delTextView.setPadding(padding, padding, padding, padding)
            delTextView.setOnClickListener { onImgDel() }
            rootLayout.addView(delTextView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        }
        setContentView(rootLayout)

        viewPager.adapter = PreviewAdapter()
        viewPager.currentItem = position
    }

    //删除当前图片，删完后关闭
    private fun onImgDel() {
        // The index is taken before removal, so the listener gets the position in the list as it
        // was.
        val index = viewPager.currentItem
        list.removeAt(index)
        ImgHelper.onPhotoPreviewListener?.onImgDel(index)
        if (list.isEmpty()) {
            finish()
            return
        }
        // Setting a new adapter rebuilds every page from the shortened list.
        viewPager.adapter = PreviewAdapter()
        // Stays on the same index, which now shows the following image; deleting the last of four
        // (index 3) moves to index 2.
        viewPager.currentItem = Math.min(index, list.size - 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static listener so it is not kept once this screen is gone.
        ImgHelper.onPhotoPreviewListener = null
    }

    inner class PreviewAdapter : PagerAdapter() {

        override fun getCount(): Int = list.size

        /**
         * Each page's key object is its ImageView, as instantiateItem returns.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(this@PhotoPreviewActivity)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            imageView.setOnClickListener { finish() }
            // The drawable is used for loading, empty and failed states alike, since
            // UniversalImageLoadTool passes it for all three.
            UniversalImageLoadTool.disPlay(list[position], imageView, com.gym.R.drawable.def_loading_square_image)
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
