/*
 * Posted by Top5ClickListener 200 ms after a wrong tap, it sets the layout3 background from the
 * red flash back to the platform white colour on the main thread.
 */
package tech.alrator.reaction.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import tech.alrator.reaction.R

internal class Top5ResetBackgroundRunnable(
    private val listener: Top5ClickListener
) : Runnable {
    override fun run() {
        listener.activity.findViewById<ConstraintLayout>(R.id.layout3).setBackgroundColor(
            ContextCompat.getColor(
                listener.activity,
                android.R.color.white
            )
        )
    }
}
