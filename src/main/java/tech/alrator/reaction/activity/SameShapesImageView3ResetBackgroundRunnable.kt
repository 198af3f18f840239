/*
 * Runs 200 ms after a wrong answer in SameShapesImageView3ClickListener and paints the gameFrame
 * layout white again, ending the red flash.
 */
package tech.alrator.reaction.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import tech.alrator.reaction.R

class SameShapesImageView3ResetBackgroundRunnable(private val listener: SameShapesImageView3ClickListener) : Runnable{
    override fun run() {
        listener.activity.findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(ContextCompat.getColor(listener.activity, android.R.color.white))
    }
}
