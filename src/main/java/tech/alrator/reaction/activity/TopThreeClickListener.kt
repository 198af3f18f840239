/*
 * Handles a tap on tvTop3 in TheLongestLineActivity, and the tap is correct when that view's
 * height equals the activity's maximum. On a correct tap it adds the reaction time measured from
 * clickTime. It then finishes with ResultActivity when iterationsDone has reached iterations, or
 * calls startAnimation for the next round. A wrong tap costs a flat 2000 ms and gives snackbar,
 * vibration and red-background feedback on layout3. Two delayed main-thread lambdas follow: one
 * whitens the background at 200 ms, and one decides at 2000 ms whether to show results or
 * continue.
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
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.playSound

class TopThreeClickListener(val activity: TheLongestLineActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
            // Text views are disabled on entry for either outcome; this listener contains no call
            // that enables them again.
            activity.disableEnableTextView(false)

            Log.d("TAG", "onCreate: " + activity.maximum)
            Log.d("TAG", "onCreate: tv" + activity.findViewById<AppCompatTextView>(R.id.tvTop3).height)
            // The view's height is compared with maximum; any other height takes the penalty
            // branch.
            if (activity.findViewById<AppCompatTextView>(R.id.tvTop3).height == activity.maximum) {

                playSound(activity, R.raw.bell)
                // Elapsed time is the current millisecond clock minus clickTime; for example, 5300
                // minus 4900 adds 400.
                activity.timeTakenToClick += System.currentTimeMillis() - activity.clickTime
                if (activity.iterationsDone >= activity.iterations) {
                    Log.d(
                        "TIME_TAKEN", ((activity.timeTakenToClick / activity.iterations).toInt()).toString()
                    )
                    val intent = Intent(activity, ResultActivity::class.java)
                    // The average is truncated by integer division: 1000 ms over 3 iterations
                    // gives 333.
                    intent.putExtra("TIME_TAKEN", ((activity.timeTakenToClick / activity.iterations).toInt()))
                    intent.putExtra("LEVEL", 28)
                    activity.startActivity(intent)
                    activity.finish()

                } else {
                    activity.startAnimation()

                }
            } else {


                // Wrong line: 2 second penalty
                activity.timeTakenToClick += 2000

                // The snackbar attaches to layout3, the same layout that the background flash and
                // reset use.
                Snackbar.make(activity.findViewById<ConstraintLayout>(R.id.layout3), "Penalty +2sec", Snackbar.LENGTH_LONG).show()
                val v = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // Below API 26 the deprecated vibrate(long) call gives the same 100 ms buzz.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(
                        VibrationEffect.createOneShot(
                            100,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    @Suppress("DEPRECATION")
                    v.vibrate(100)
                }
                activity.findViewById<ConstraintLayout>(R.id.layout3)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            activity,
                            android.R.color.holo_red_light
                        )
                    )
                // Resets layout3 to white 200 ms after the red flash, ahead of the 2000 ms
                // callback.
                Handler(Looper.getMainLooper()).postDelayed({
                    activity.findViewById<ConstraintLayout>(R.id.layout3)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                activity,
                                android.R.color.white
                            )
                        )
                }, 200)
                Handler(Looper.getMainLooper()).postDelayed({
                    // This check requires equality, whereas the correct branch above uses >=, so
                    // the two paths can disagree once iterationsDone exceeds iterations.
                    if (activity.iterationsDone == activity.iterations) {
                        Log.d(
                            "TIME_TAKEN", ((activity.timeTakenToClick / activity.iterations).toInt()).toString()
                        )
                        val intent = Intent(activity, ResultActivity::class.java)
                        intent.putExtra("TIME_TAKEN", ((activity.timeTakenToClick / activity.iterations).toInt()))
                        intent.putExtra("LEVEL", 28)
                        activity.startActivity(intent)
                        activity.finish()

                    } else {
                        activity.startAnimation()

                    }
                }, 2000)

            }
    }
}
