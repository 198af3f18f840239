/*
 * Handles a click by comparing the tags of imageView and imageView3. A match adds the reaction
 * time to the activity's total, then ends the game or starts a round. A mismatch freezes the
 * answers, adds a 1500 ms penalty, vibrates and flashes red. Its two delayed steps are the
 * SameShapesImageView3 Runnable classes, which reach the activity through this listener.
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

/**
 * activity must stay public: SameShapesImageView3ResetBackgroundRunnable and
 * SameShapesImageView3EndOrNextRoundRunnable read it as listener.activity.
 */
class SameShapesImageView3ClickListener(val activity: SameShapesActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.findViewById<ImageView>(R.id.imageView).tag == activity.findViewById<ImageView>(R.id.imageView3).tag) {
            activity.playSound(R.raw.bell)
            // The time since clickTime is this round's reaction time; clickTime must come from the
            // same System.currentTimeMillis clock.
            activity.timeTakenToClick += (System.currentTimeMillis() - activity.clickTime)
            // The mean is the total over rounds, truncated by toInt: 4700 ms over 3 rounds sends
            // 1566.
            if (activity.iterationsDone >= activity.iterations) {
                Log.d("TIME_TAKEN", (activity.timeTakenToClick / activity.iterations).toInt().toString())
                val results = Intent(activity, ResultActivity::class.java)
                results.putExtra("TIME_TAKEN", (activity.timeTakenToClick / activity.iterations).toInt())
                results.putExtra("LEVEL", 23)
                activity.startActivity(results)
                activity.finish()
            } else {
                activity.startAnimation()
            }
        } else {
            // Disabled views fire no click, so no second answer is scored while the penalty pause
            // runs.
            activity.findViewById<ImageView>(R.id.imageView2).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView3).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView4).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView5).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView6).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView7).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView8).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView9).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView10).isEnabled = false
            // Over 3 rounds, this 1500 ms raises the reported mean by 500 ms.
            activity.timeTakenToClick += 1500
            Snackbar.make(activity.findViewById<ConstraintLayout>(R.id.gameFrame), "Penalty +1.5sec", Snackbar.LENGTH_LONG).show()
            val v = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // Vibrate for 100 milliseconds
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                v.vibrate(100)
            }
            activity.findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_light))
            // The background reset fires after 200 ms, well ahead of the 2000 ms end-or-next-round
            // step.
            Handler(Looper.getMainLooper()).postDelayed(
                SameShapesImageView3ResetBackgroundRunnable(
                    this
                ), 200)
            activity.handler.postDelayed(
                SameShapesImageView3EndOrNextRoundRunnable(
                    this
                ), 2000)
        }
    }
}
