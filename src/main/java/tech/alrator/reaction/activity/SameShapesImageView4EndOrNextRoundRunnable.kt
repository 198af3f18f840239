/*
 * Runs 2000 ms after a wrong tap on the fourth image and either ends the game or starts another
 * round. It opens ResultActivity with the average time only when iterationsDone equals iterations
 * exactly. Any other value, including one above the target, leads to startAnimation().
 */
package tech.alrator.reaction.activity

import android.content.Intent
import android.util.Log

class SameShapesImageView4EndOrNextRoundRunnable(private val clickListener: SameShapesImageView4ClickListener): Runnable {
    override fun run() {
        if(clickListener.activity.iterationsDone == clickListener.activity.iterations) {
            Log.d("TIME_TAKEN", (clickListener.activity.timeTakenToClick / clickListener.activity.iterations).toInt()
                    .toString())
            val intent = Intent(clickListener.activity, ResultActivity::class.java)
            // The average is cut to an Int, so 7001 ms over 2 rounds sends 3500.
            intent.putExtra("TIME_TAKEN", (clickListener.activity.timeTakenToClick/clickListener.activity.iterations).toInt())
            intent.putExtra("LEVEL", 23)
            clickListener.activity.startActivity(intent)
            clickListener.activity.finish()
        }
        else clickListener.activity.startAnimation()
    }
}
