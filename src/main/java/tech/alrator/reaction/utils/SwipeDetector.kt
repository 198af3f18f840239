package tech.alrator.reaction.utils

import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Reads swipes on view. A touch that moves at least 50 dp between down and up is a swipe, named by
 * the direction it moved most in. Shorter touches are not reported.
 */
class SwipeDetector(view: View) : View.OnTouchListener {

    enum class SwipeTypeEnum {
        LEFT_TO_RIGHT, RIGHT_TO_LEFT, TOP_TO_BOTTOM, BOTTOM_TO_TOP
    }

    fun interface OnSwipeListener {
        fun onSwipe(view: View, swipeType: SwipeTypeEnum)
    }

    private val minDistance = getPx(50)
    private var onSwipeListener: OnSwipeListener? = null
    private var downX = 0f
    private var downY = 0f

    init {
        view.setOnTouchListener(this)
    }

    fun setOnSwipeListener(listener: OnSwipeListener) {
        onSwipeListener = listener
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_UP -> {
                val deltaX = event.x - downX
                val deltaY = event.y - downY
                if (abs(deltaX) >= abs(deltaY) && abs(deltaX) >= minDistance) {
                    onSwipeListener?.onSwipe(v, if (deltaX > 0) SwipeTypeEnum.LEFT_TO_RIGHT else SwipeTypeEnum.RIGHT_TO_LEFT)
                } else if (abs(deltaY) > abs(deltaX) && abs(deltaY) >= minDistance) {
                    onSwipeListener?.onSwipe(v, if (deltaY > 0) SwipeTypeEnum.TOP_TO_BOTTOM else SwipeTypeEnum.BOTTOM_TO_TOP)
                }
            }
        }
        // Taking every touch lets the view receive the rest of the gesture after ACTION_DOWN.
        return true
    }
}
