/*
 * Sets the layout4 background of the activity held by a TvLeft2ClickListener to the platform white
 * colour, which is resolved through ContextCompat for that activity.
 */
package tech.alrator.reaction.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import tech.alrator.reaction.R

internal class Left2ResetBackgroundRunnable(
    private val listener: TvLeft2ClickListener
) : Runnable {
    override fun run() {
        listener.activity.findViewById<ConstraintLayout>(R.id.layout4).setBackgroundColor(
            ContextCompat.getColor(
                listener.activity,
                android.R.color.white
            )
        )
    }
}
