/*
 * Runnable that sets layout3's background back to the platform white color, reaching the activity
 * through the Top4ClickListener it is given.
 */
package tech.alrator.reaction.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import tech.alrator.reaction.R

internal class TvTop4ResetBackgroundRunnable(private val listener: Top4ClickListener) : Runnable {
    override fun run() {

            listener.activity.findViewById<ConstraintLayout>(R.id.layout3)
                .setBackgroundColor(
                    ContextCompat.getColor(
                        listener.activity,
                        android.R.color.white
                    )
                )

    }

}
