/*
 * Sets layout1 back to white; BottomTv6ClickListener posts it 200 ms after a wrong tap, so the red
 * warning shows only briefly.
 */
package tech.alrator.reaction.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import tech.alrator.reaction.R

class BottomTv6ResetBackgroundRunnable(private val listener: BottomTv6ClickListener) : Runnable {
    override fun run() {
        listener.activity.findViewById<ConstraintLayout>(R.id.layout1).setBackgroundColor(
            ContextCompat.getColor(
                listener.activity,
                android.R.color.white
            )
        )
    }
}
