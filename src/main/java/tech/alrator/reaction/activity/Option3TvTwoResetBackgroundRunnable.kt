/*
 * Restores a white gameLayout background on the listener's activity when run, the same reset
 * Option3ClickListener posts 200 ms after a miss.
 */
package tech.alrator.reaction.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import tech.alrator.reaction.R

class Option3TvTwoResetBackgroundRunnable(private val listener: Option3ClickListener) : Runnable {

    override fun run() {
        listener.activity.findViewById<ConstraintLayout>(R.id.gameLayout)
            .setBackgroundColor(
                ContextCompat.getColor(
                    listener.activity,
                    android.R.color.white
                )
            )
    }
}
