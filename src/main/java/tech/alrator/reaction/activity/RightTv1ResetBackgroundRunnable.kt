/*
 * Sets layout2 back to white; RightTv1ClickListener posts it 200 ms after a wrong tap, so the red
 * flash stays short.
 */
package tech.alrator.reaction.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import tech.alrator.reaction.R

class RightTv1ResetBackgroundRunnable(private val listener: RightTv1ClickListener) : Runnable {
    override fun run() {
        listener.activity.findViewById<ConstraintLayout>(R.id.layout2).setBackgroundColor(
            ContextCompat.getColor(
                listener.activity,
                android.R.color.white
            )
        )
    }
}
