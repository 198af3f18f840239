/*
 * Carries on 2000 ms after a wrong tap on tvRight5, opening ResultActivity and finishing when
 * iterationsDone equals iterations, or calling startAnimation otherwise.
 */
package tech.alrator.reaction.activity

import android.content.Intent
import android.util.Log

class RightTv5ResultRunnable(private val listener: RightTv5ClickListener) : Runnable{
    override fun run() {
        if(listener.activity.iterationsDone==listener.activity.iterations){
            Log.d(
                "TIME_TAKEN",
                (listener.activity.timeTakenToClick / listener.activity.iterations).toInt().toString()
            )
            val intent = Intent(listener.activity, ResultActivity::class.java)
            // For example, a 2000 ms penalty plus 700 ms over 2 iterations sends 1350.
            intent.putExtra("TIME_TAKEN",
                (listener.activity.timeTakenToClick / listener.activity.iterations).toInt())
            intent.putExtra(
                "LEVEL",
                28
            )
            listener.activity.startActivity(intent)
            listener.activity.finish()
        }else{
            listener.activity.startAnimation()
        }
    }
}
