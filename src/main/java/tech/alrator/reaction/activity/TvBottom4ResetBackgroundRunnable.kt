/*
 * Sets layout1 to white, reaching the activity through the BottomTv4ClickListener it holds.
 */
package tech.alrator.reaction.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import tech.alrator.reaction.R

/**
 * Reset background from red to white
 */
class TvBottom4ResetBackgroundRunnable(private val listener: BottomTv4ClickListener) : Runnable{
    override fun run() {
        listener.activity.findViewById<ConstraintLayout>(R.id.layout1)
            .setBackgroundColor(
                ContextCompat.getColor(listener.activity, android.R.color.white)
            )
    }
}
