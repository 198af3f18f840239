/*
 * Handles a tap on the sixth answer image by comparing its tag with the tag of the reference
 * image. A match adds the reaction time since activity.clickTime to activity.timeTakenToClick,
 * then either opens ResultActivity or starts the next animation. A miss adds a fixed 1500 ms
 * penalty, disables the nine answer images, flashes the frame red and schedules two runnables.
 * Those runnables reach the same activity through this listener, so all timing and round state
 * lives on SameShapesActivity.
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
 * activity is public so the reset runnable and the end-or-next runnable can reach the activity's
 * views and fields through this listener.
 */
class SameShapesImageView6ClickListener(val activity: SameShapesActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        // The tapped shape matches the reference shape
        if(activity.findViewById<ImageView>(R.id.imageView).tag == activity.findViewById<ImageView>(R.id.imageView6).tag){
            // This branch runs when the two tags are equal by equals, which also holds when both
            // are null.
            playSound(activity, R.raw.bell)
            // Only a correct tap adds measured time. For example, a clickTime of 500 and a tap at
            // 1100 add 600 ms.
            activity.timeTakenToClick += (System.currentTimeMillis()-activity.clickTime)
            // With >= the game also ends if the done count has passed the target. The value sent
            // is the total divided by iterations, so 3000 ms over 2 rounds sends 1500.
            if(activity.iterationsDone >= activity.iterations) {
                Log.d("TIME_TAKEN", (activity.timeTakenToClick/activity.iterations).toInt().toString())
                val intent = Intent(activity, ResultActivity::class.java)
                intent.putExtra("TIME_TAKEN", (activity.timeTakenToClick/activity.iterations).toInt())
                intent.putExtra("LEVEL", 23)
                activity.startActivity(intent)
                activity.finish()
            }
            else { activity.startAnimation() }
        }
        else{
            // Disables imageView2 through imageView10 so later taps do nothing during the 2 second
            // pause. The reference imageView is not changed.
            activity.findViewById<ImageView>(R.id.imageView2).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView3).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView4).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView5).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView6).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView7).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView8).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView9).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView10).isEnabled = false
            // A wrong tap adds 1500 ms in place of the elapsed time, as the Snackbar text says.
            activity.timeTakenToClick += 1500
            Snackbar.make(activity.findViewById(R.id.gameFrame), "Penalty +1.5sec", Snackbar.LENGTH_LONG).show()
            val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // VibrationEffect exists only from API 26, so older devices use the duration-only
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(100L, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(100L)
            }
            activity.findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_light))
            // The red flash ends after 200 ms, well before the 2000 ms round decision that is
            // posted on activity.handler.
            Handler(Looper.getMainLooper()).postDelayed(SameShapesImageView6ResetBackgroundRunnable(this), 200)
            activity.handler.postDelayed(SameShapesImageView6EndOrNextRoundRunnable(this), 2000)
        }
    }
}
