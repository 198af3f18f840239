/*
 * Handles a tap on imageView9 in the same-shapes game by comparing its tag with the reference
 * imageView's tag. On a match, it adds the time since the activity's clickTime to the running
 * total, then ends the game in ResultActivity or starts the next animation at once. On a miss, it
 * locks the option images, adds a fixed 1500 ms penalty, shows a snackbar, vibrates and turns the
 * frame red. It then posts two runnables holding this listener, which reach the activity via its
 * owner property: one restores white after 200 ms, the other ends or continues the game after 2000
 * ms.
 */
package tech.alrator.reaction.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.playSound

@Suppress("SpellCheckingInspection")
internal class SameShapesImageView9ClickListener(val owner: SameShapesActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Tags are compared by equals through ==, so equal values count as the same shape, and two
        // null tags also match.
        if (owner.findViewById<ImageView>(R.id.imageView).tag == owner.findViewById<ImageView>(R.id.imageView9).tag) {
            playSound(
                context = owner,
                soundId = R.raw.bell
            )

            // Increment the time taken
            owner.timeTakenToClick += System.currentTimeMillis() - owner.clickTime

            // Start next puzzle
            if (owner.iterationsDone>=owner.iterations){
                //Save the results
                Log.d("TIME_TAKEN", (owner.timeTakenToClick/owner.iterations).toInt().toString())
                val intent = Intent(owner, ResultActivity::class.java)
                // Sends the per-round average: a total of 2400 ms over 3 iterations gives 800.
                intent.putExtra("TIME_TAKEN", (owner.timeTakenToClick/owner.iterations).toInt())
                intent.putExtra("LEVEL", 23)
                owner.startActivity(intent)
                owner.finish()
            }else{
                owner.startAnimation()
            }
        } else {
            // A disabled view does not fire its click listener, so no further taps register during
            // the two-second wait; the reference imageView stays as it is.
            owner.findViewById<ImageView>(R.id.imageView2).isEnabled = false
            owner.findViewById<ImageView>(R.id.imageView3).isEnabled = false
            owner.findViewById<ImageView>(R.id.imageView4).isEnabled = false
            owner.findViewById<ImageView>(R.id.imageView5).isEnabled = false
            owner.findViewById<ImageView>(R.id.imageView6).isEnabled = false
            owner.findViewById<ImageView>(R.id.imageView7).isEnabled = false
            owner.findViewById<ImageView>(R.id.imageView8).isEnabled = false
            owner.findViewById<ImageView>(R.id.imageView9).isEnabled = false
            owner.findViewById<ImageView>(R.id.imageView10).isEnabled = false

            owner.timeTakenToClick = owner.timeTakenToClick+1500
            Snackbar.make(owner.findViewById(R.id.gameFrame), "Penalty +1.5sec", Snackbar.LENGTH_LONG).show()

            val v = owner.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // VibrationEffect exists only from API 26; older versions use the plain millisecond
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(
                    VibrationEffect.createOneShot(
                        100,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
            } else {
                v.vibrate(100)
            }

            //Change the layout's bg color
            owner.findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(
                ContextCompat.getColor(owner, android.R.color.holo_red_light)
            )
            Handler(Looper.getMainLooper()).postDelayed(
                SameShapesImageView9ResetBackgroundRunnable(this),
                200
            )

            //Re-run with a new puzzle
            owner.handler.postDelayed(
                SameShapesImageView9EndOrNextRoundRunnable(this),
                2000
            )
        }
    }
}
