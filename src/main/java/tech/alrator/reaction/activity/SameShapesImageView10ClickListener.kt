/*
 * Handles a click by comparing the tags of imageView and imageView10. A match adds this round's
 * reaction time to the activity's running total, then either ends the game or starts the next
 * round. A mismatch freezes the answer views, adds a 1.5 s penalty, vibrates, flashes the frame
 * red, and makes the same end-or-continue decision two seconds later. All shared state lives in
 * the SameShapesActivity fields it reads and writes.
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

class SameShapesImageView10ClickListener(private val activity: SameShapesActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Kotlin == calls equals on the tags, so equal tag objects match, and two null tags also
        // count as a match.
        if (activity.findViewById<ImageView>(R.id.imageView).tag == activity.findViewById<ImageView>(R.id.imageView10).tag) {
            activity.playSound(R.raw.bell)
            // clickTime must be a System.currentTimeMillis stamp taken when the round began, so
            // the difference is this round's reaction time in milliseconds.
            activity.timeTakenToClick += (System.currentTimeMillis() - activity.clickTime)
            // The mean is the total over iterations, truncated by toInt: 4700 ms over 3 rounds
            // gives 1566. finish removes this screen from the back stack.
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
            // Disabled views deliver no clicks, so no further answer registers during the
            // two-second pause; imageView itself is left enabled.
            activity.findViewById<ImageView>(R.id.imageView2).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView3).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView4).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView5).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView6).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView7).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView8).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView9).isEnabled = false
            activity.findViewById<ImageView>(R.id.imageView10).isEnabled = false
            // The penalty goes straight into the total, so over 3 rounds it raises the reported
            // mean by 500 ms.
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
            // The red flash lasts 200 ms and is over well before the 2000 ms round decision below
            // fires.
            Handler(Looper.getMainLooper()).postDelayed({
                activity.findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(ContextCompat.getColor(activity, android.R.color.white))
            }, 200)
            activity.handler.postDelayed({
                // Here the game ends only when iterationsDone equals iterations exactly.
                if (activity.iterationsDone == activity.iterations) {
                    Log.d("TIME_TAKEN", (activity.timeTakenToClick / activity.iterations).toInt().toString())
                    val results = Intent(activity, ResultActivity::class.java)
                    results.putExtra("TIME_TAKEN", (activity.timeTakenToClick / activity.iterations).toInt())
                    results.putExtra("LEVEL", 23)
                    activity.startActivity(results)
                    activity.finish()
                } else {
                    activity.startAnimation()
                }
            }, 2000)
        }
    }
}
