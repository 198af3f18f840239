/*
 * Sets the gameFrame background back to white after the red penalty flash. The fourth-image click
 * listener posts it 200 ms after a wrong tap.
 */
package tech.alrator.reaction.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import tech.alrator.reaction.R

class SameShapesImageView4ResetBackgroundRunnable(private val listener: SameShapesImageView4ClickListener): Runnable {
    override fun run() {
        listener.activity.findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(ContextCompat.getColor(listener.activity, android.R.color.white))
    }
}
