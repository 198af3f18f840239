/*
 * Runs the end-or-continue step that Option2ClickListener posts 2000 ms after a wrong pick while
 * the second operand is hidden, working on the activity held by that listener.
 */
package tech.alrator.reaction.activity

import android.content.Intent
import android.util.Log

class Option2TvTwoEndOrNextRoundRunnable internal constructor(private val listener: Option2ClickListener) :
    Runnable {
    override fun run() {
        if (listener.mathActivity.iterationsDone == listener.mathActivity.iterations) {
            Log.d(
                "TIME_TAKEN",
                (listener.mathActivity.timeTakenToClick / listener.mathActivity.iterations).toInt()
                    .toString()
            )
            val intent = Intent(listener.mathActivity, ResultActivity::class.java)
            // TIME_TAKEN is the truncated mean per round: 7000 ms over 4 iterations sends 1750,
            // and LEVEL is always 19.
            intent.putExtra(
                "TIME_TAKEN",
                (listener.mathActivity.timeTakenToClick / listener.mathActivity.iterations).toInt()
            )
            intent.putExtra("LEVEL", 19)
            listener.mathActivity.startActivity(intent)
            listener.mathActivity.finish()
        } else {
            listener.mathActivity.startAnimation()
        }
    }

}
