package tech.alrator.reaction.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import tech.alrator.reaction.R

/**
 * Turns layout2 back to white; posted as a delayed Runnable to undo a red flash.
 */
class RightSixResetBackgroundRunnable(private val listener: RightSixClickListener) : Runnable{
    override fun run() {
        listener.activity.findViewById<ConstraintLayout>(R.id.layout2).setBackgroundColor(
            ContextCompat.getColor(
                listener.activity,
                android.R.color.white
            )
        )
    }
}
