package tech.alrator.reaction.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import tech.alrator.reaction.R

/**
 * Reset background from red to white
 */
class TvLeft6ResetBackgroundRunnable(private val listener: TvLeft6ClickListener) : Runnable{
    /**
     * Posted 200 ms after a wrong tap. It sets layout4 back to white.
     */
    override fun run() {
        listener.activity.findViewById<ConstraintLayout>(R.id.layout4)
            .setBackgroundColor(
                ContextCompat.getColor(listener.activity, android.R.color.white)
            )
    }
}
