/*
 * Runnable posted by SameShapesImageView7ClickListener 2000 ms after a wrong tap; it reads the
 * activity's round state through that listener's owner property.
 */
package tech.alrator.reaction.activity

import android.content.Intent
import android.util.Log

internal class SameShapesImageView7EndOrNextRoundRunnable(private val owner: SameShapesImageView7ClickListener) : Runnable {
    override fun run() {
        // Only an exact match of iterationsDone with iterations ends the game with the average
        // time and level 23; any other value starts another animation.
        if (owner.owner.iterationsDone==owner.owner.iterations){
            Log.d("TIME_TAKEN", (owner.owner.timeTakenToClick/owner.owner.iterations).toInt().toString())
            val intent = Intent(owner.owner, ResultActivity::class.java)
            intent.putExtra("TIME_TAKEN", (owner.owner.timeTakenToClick/owner.owner.iterations).toInt())
            intent.putExtra("LEVEL", 23)
            owner.owner.startActivity(intent)
            owner.owner.finish()
        }else{
            owner.owner.startAnimation()
        }
    }
}
