/*
 * Sets layout4's background back to white after a wrong tvLeft4 tap, through the listener's
 * activity.
 */
package tech.alrator.reaction.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import tech.alrator.reaction.R

internal class TvLeft4ResetBackgroundRunnable(val listener: TvLeft4ClickListener) : Runnable {
    override fun run() {
        listener.activity.findViewById<ConstraintLayout>(R.id.layout4).setBackgroundColor(
            ContextCompat.getColor(listener.activity,android.R.color.white))
    }
}
