/*
 * When run, decides whether the game is over, using the activity held by an Option4ClickListener.
 * Equal iterationsDone and iterations opens ResultActivity and finishes the activity; any other
 * count calls startAnimation for another round.
 */
package tech.alrator.reaction.activity

import android.content.Intent
import android.util.Log

class Option4TvAnswerEndOrNextRoundRunnable internal constructor(private val listener: Option4ClickListener) :
    Runnable {
    override fun run() {
        if (listener.mathActivity.iterationsDone == listener.mathActivity.iterations) {
            Log.d(
                "TIME_TAKEN",
                (listener.mathActivity.timeTakenToClick / listener.mathActivity.iterations).toInt()
                    .toString()
            )
            val intent = Intent(listener.mathActivity, ResultActivity::class.java)
            // The mean time per round, truncated: 10500 ms over 6 iterations sends 1750.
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
