/*
 * Restores a white background on gameLayout. Option2ClickListener posts it 200 ms after turning
 * that layout red for a wrong pick with the answer hidden, which ends the flash.
 */
package tech.alrator.reaction.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import tech.alrator.reaction.R

class Option2TvAnswerResetBackgroundRunnable internal constructor(private val listener: Option2ClickListener) :
    Runnable {
    override fun run() {
        listener.mathActivity.findViewById<ConstraintLayout>(R.id.gameLayout)
            .setBackgroundColor(
                ContextCompat.getColor(
                    listener.mathActivity,
                    android.R.color.white
                )
            )
    }

}
