/*
 * Judges a tap on the tvLeft5 line: it is correct only when tvLeft5's width equals
 * activity.maximum. A correct tap adds the elapsed reaction time to activity.timeTakenToClick,
 * then either finishes with ResultActivity or starts another round. A wrong tap adds 2000 ms,
 * shows a Snackbar, vibrates and turns layout4 red. It then posts TvLeft5ResetBackgroundRunnable
 * at 200 ms and TvLeft5ResultRunnable at 2000 ms to make the finish-or-continue choice.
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

internal class TvLeft5ClickListener(val activity: TheLongestLineActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.disableEnableTextView(false)

        Log.d("TAG", "onCreate: ${activity.maximum}")
        val tv = activity.findViewById<AppCompatTextView>(R.id.tvLeft5)
        Log.d("TAG", "onCreate: tv${tv.width}")
        if (activity.findViewById<AppCompatTextView>(R.id.tvLeft5).width == activity.maximum) {
            playSound(activity, R.raw.bell)
            // Adds the time since activity.clickTime, e.g. clickTime 2000 and now 2350 adds 350
            // ms.
            activity.timeTakenToClick += (System.currentTimeMillis() - activity.clickTime)

            if (activity.iterationsDone >= activity.iterations) {
                Log.d(
                    "TIME_TAKEN",
                    (activity.timeTakenToClick / activity.iterations).toInt().toString()
                )

                val intent = Intent(activity, ResultActivity::class.java)
                // Average per round, e.g. 2400 ms over 2 rounds gives 1200.
                intent.putExtra(
                    "TIME_TAKEN",
                    (activity.timeTakenToClick / activity.iterations).toInt()
                )
                intent.putExtra("LEVEL", 28)
                activity.startActivity(intent)


                activity.finish()
            } else activity.startAnimation()
        } else {
            // wrong line: 2 second penalty, vibrate and flash the background red
            activity.timeTakenToClick += 2000
            Snackbar.make(activity.findViewById(R.id.layout4), "Penalty +2sec",
                Snackbar.LENGTH_LONG).show()

            val v = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // VibrationEffect requires API 26, so older versions call the deprecated 100 ms
            // vibrate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                v.vibrate(100)
            }
            activity.findViewById<ConstraintLayout>(R.id.layout4).setBackgroundColor(ContextCompat.getColor(activity,android.R.color.holo_red_light))
            Handler(Looper.getMainLooper()).postDelayed(TvLeft5ResetBackgroundRunnable(this),200)
            // The 2000 ms result delay outlasts the 200 ms reset, so the screen is white again
            // before anything moves on.
            Handler(Looper.getMainLooper()).postDelayed(TvLeft5ResultRunnable(this),2000)

        }
    }
}
