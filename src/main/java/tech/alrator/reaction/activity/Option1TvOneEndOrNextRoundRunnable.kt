/*
 * Runnable with the same end-or-continue step as the delayed callbacks in Option1ClickListener,
 * reading all state through outer.activity. When iterationsDone equals iterations, it sends the
 * truncated average and LEVEL 19 to ResultActivity and finishes; otherwise it starts the next
 * round.
 */
package tech.alrator.reaction.activity

import android.content.Intent
import android.util.Log

internal class Option1TvOneEndOrNextRoundRunnable(private val outer: Option1ClickListener): Runnable {
    override fun run() {
        if (outer.activity.iterationsDone == outer.activity.iterations) {

            Log.d("TIME_TAKEN", (outer.activity.timeTakenToClick / outer.activity.iterations).toInt().toString())

            val intent = Intent(outer.activity, ResultActivity::class.java)
            intent.putExtra("TIME_TAKEN", (outer.activity.timeTakenToClick / outer.activity.iterations).toInt())
            intent.putExtra("LEVEL", 19)
            outer.activity.startActivity(intent)
            outer.activity.finish()
        } else {
            outer.activity.startAnimation()
        }
    }
}
