/*
 * Resets gameLayout in the Option4ClickListener's activity to white on each run, with the same
 * steps as the other ResetBackground Runnables, looking the layout up again each time.
 */
package tech.alrator.reaction.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import tech.alrator.reaction.R

class Option4TvOneResetBackgroundRunnable internal constructor(private val listener: Option4ClickListener) :
    Runnable {
    override fun run() {
        listener.mathActivity.findViewById<ConstraintLayout>(R.id.gameLayout)
            .setBackgroundColor(
                ContextCompat.getColor(
                    listener.mathActivity,
                    android.R.color.white
                )
            )
    }

}
