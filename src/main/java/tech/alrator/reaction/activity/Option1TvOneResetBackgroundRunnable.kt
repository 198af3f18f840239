/*
 * Runnable that sets the activity's gameLayout background to white. This is the same reset the 200
 * ms callbacks in Option1ClickListener do after a miss.
 */
package tech.alrator.reaction.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import tech.alrator.reaction.R

internal class Option1TvOneResetBackgroundRunnable(private val outer: Option1ClickListener): Runnable {
    override fun run() {
        outer.activity.findViewById<ConstraintLayout>(R.id.gameLayout)
            .setBackgroundColor(ContextCompat.getColor(outer.activity, android.R.color.white));
    }
}
