/*
 * Runnable that sets the gameFrame background back to the platform white colour, reaching the
 * activity through a SameShapesImageView9ClickListener.
 */
package tech.alrator.reaction.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import tech.alrator.reaction.R

internal class SameShapesActivityOnCreate13Reset(private val owner: SameShapesImageView9ClickListener) : Runnable {
    override fun run() {
        owner.owner.findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(
            ContextCompat.getColor(owner.owner, android.R.color.white)
        )
    }
}
