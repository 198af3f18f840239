package tech.alrator.reaction.utils

import android.content.res.Resources

object ScreenUtils {
    /**
     * The width of the screen in pixels.
     */
    fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }
}
