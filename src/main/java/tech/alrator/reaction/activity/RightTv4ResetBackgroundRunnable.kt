/*
 * Runs 200 ms after a wrong tap on tvRight4 and sets layout2 back to white, using the activity
 * held by RightTv4ClickListener.
 */
package tech.alrator.reaction.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import tech.alrator.reaction.R

class RightTv4ResetBackgroundRunnable(private val listener: RightTv4ClickListener) : Runnable{
    override fun run() {
        listener.activity.findViewById<ConstraintLayout>(R.id.layout2).setBackgroundColor(
            ContextCompat.getColor(
                listener.activity,
                android.R.color.white
            )
        )
    }
}
