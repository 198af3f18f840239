/*
 * Runnable that, when run, paints the gameFrame layout of the listener's activity white; it holds
 * nothing but the listener reference.
 */
package tech.alrator.reaction.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import tech.alrator.reaction.R

class SameShapesClickListener7Reset(private val listener: SameShapesImageView4ClickListener) : Runnable{
    override fun run() {
        listener.activity.findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(ContextCompat.getColor(listener.activity, android.R.color.white))
    }
}
