/*
 * Handles a tap on the fourth answer button of MathActivity's equation game by reading and writing
 * the activity's shared round state: randomHidden, timeTakenToClick, clickTime, iterationsDone,
 * iterations and handler. The value of randomHidden chooses which equation field the button text
 * is compared with. A match adds the time elapsed since clickTime, then either calls
 * startAnimation or, once iterationsDone reaches iterations, opens ResultActivity with the average
 * time. A mismatch adds a fixed penalty, gives visual and haptic feedback and queues two Option4
 * runnables, each given this listener. Every path ends by hiding the four *Hide views and setting
 * randomHidden to -1, so a single click settles the round.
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
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.playSound

/**
 * Holds only the activity reference, and all the state it reads and changes lives on MathActivity.
 * It relies on the activity having the option4, tvOne, tvOperator, tvTwo, tvAnswer, *Hide and
 * gameLayout views.
 */
internal class Option4ClickListener(val mathActivity: MathActivity) : View.OnClickListener {
    /**
     * Alias so the body can write activity; it returns the same instance as mathActivity.
     */
    private val activity get() = mathActivity

    /**
     * The view argument is ignored, and the button text is always read from R.id.option4 by id, so
     * the result does not depend on which view delivered the click.
     */
    override fun onClick(view: View?) {
        // Option 4 is correct when its text matches the currently hidden part of the equation
        when (activity.randomHidden) {
            0 -> {
                // Both sides are compared as plain strings, so formatting must match exactly; for
                // example "12" against "12.0" counts as a wrong pick.
                if (activity.findViewById<AppCompatTextView>(R.id.tvOne).text.toString() == activity.findViewById<AppCompatButton>(R.id.option4).text.toString()) {
                    playSound(activity, R.raw.bell)
                    // Only correct picks add measured time, which is the gap in milliseconds
                    // between clickTime and System.currentTimeMillis. Wrong picks add a flat 2000
                    // instead, so the total mixes reaction times and penalties.
                    activity.timeTakenToClick =
                        activity.timeTakenToClick + (System.currentTimeMillis() - activity.clickTime)
                    // This listener only reads iterationsDone, so whether the game ends depends on
                    // the counter as MathActivity left it.
                    if (activity.iterationsDone >= activity.iterations) {
                        Log.d(
                            "TIME_TAKEN",
                            (activity.timeTakenToClick / activity.iterations).toInt().toString()
                        )
                        val intent = Intent(activity, ResultActivity::class.java)
                        // Sends the average per iteration with penalties included, truncated by
                        // toInt; for example, 6400 ms of correct clicks plus one 2000 ms penalty
                        // over 5 iterations gives 8400 / 5 = 1680.
                        intent.putExtra("TIME_TAKEN", (activity.timeTakenToClick / activity.iterations).toInt())
                        // The level is a fixed 19 for this screen and is passed unchanged to
                        // ResultActivity.
                        intent.putExtra("LEVEL", 19)
                        activity.startActivity(intent)
                        // finish ends MathActivity after ResultActivity is started, so going back
                        // from ResultActivity does not return to this game.
                        activity.finish()
                    } else {
                        // This is not the last round, so control goes back to the activity's
                        // startAnimation; this listener does not reset clickTime itself.
                        activity.startAnimation()
                    }
                } else {
                    // The 2000 ms penalty goes into the same total used for the average, so each
                    // wrong pick raises the final score by 2000 / iterations ms, which is 400 ms
                    // with 5 iterations.
                    activity.timeTakenToClick += 2000
                    Snackbar.make(activity.findViewById<ConstraintLayout>(R.id.gameLayout), "Penalty +2sec", Snackbar.LENGTH_LONG)
                        .show()
                    val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    // VibrationEffect exists from API 26 (O); older devices fall back to the
                    // deprecated vibrate(long), and both paths vibrate for 100 ms.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        vibrator.vibrate(100)
                    }
                    // The red background marks the wrong pick and stays until other code changes
                    // it, such as the runnable posted 200 ms later.
                    activity.findViewById<ConstraintLayout>(R.id.gameLayout).setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_light))
                    // Two separate callbacks are queued on the main looper, 200 ms and 2000 ms
                    // after a wrong click. Further clicks score nothing until the next round, and
                    // a refresh drops the 2000 ms one.
                    Handler(Looper.getMainLooper()).postDelayed(Option4TvOneResetBackgroundRunnable(this), 200)
                    activity.handler.postDelayed(Option4TvOneEndOrNextRoundRunnable(this), 2000)
                }
            }
            // Same flow as case 0, but it compares the operator field and posts
            // Option4TvOperatorResetBackgroundRunnable and Option4TvOperatorEndOrNextRoundRunnable.
            1 -> {
                if (activity.findViewById<AppCompatTextView>(R.id.tvOperator).text.toString() == activity.findViewById<AppCompatButton>(R.id.option4).text.toString()) {
                    playSound(activity, R.raw.bell)
                    activity.timeTakenToClick =
                        activity.timeTakenToClick + (System.currentTimeMillis() - activity.clickTime)
                    if (activity.iterationsDone >= activity.iterations) {
                        Log.d(
                            "TIME_TAKEN",
                            (activity.timeTakenToClick / activity.iterations).toInt().toString()
                        )
                        val intent = Intent(activity, ResultActivity::class.java)
                        intent.putExtra("TIME_TAKEN", (activity.timeTakenToClick / activity.iterations).toInt())
                        intent.putExtra("LEVEL", 19)
                        activity.startActivity(intent)
                        activity.finish()
                    } else {
                        activity.startAnimation()
                    }
                } else {
                    activity.timeTakenToClick += 2000
                    Snackbar.make(activity.findViewById<ConstraintLayout>(R.id.gameLayout), "Penalty +2sec", Snackbar.LENGTH_LONG)
                        .show()
                    val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        vibrator.vibrate(100)
                    }
                    activity.findViewById<ConstraintLayout>(R.id.gameLayout).setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_light))
                    Handler(Looper.getMainLooper()).postDelayed(Option4TvOperatorResetBackgroundRunnable(this), 200)
                    activity.handler.postDelayed(Option4TvOperatorEndOrNextRoundRunnable(this), 2000)
                }
            }
            // Same flow as case 0, but it compares tvTwo and posts Option4TvTwoResetBackgroundRunnable and
            // Option4TvTwoEndOrNextRoundRunnable.
            2 -> {
                if (activity.findViewById<AppCompatTextView>(R.id.tvTwo).text.toString() == activity.findViewById<AppCompatButton>(R.id.option4).text.toString()) {
                    playSound(activity, R.raw.bell)
                    activity.timeTakenToClick =
                        activity.timeTakenToClick + (System.currentTimeMillis() - activity.clickTime)
                    if (activity.iterationsDone >= activity.iterations) {
                        Log.d(
                            "TIME_TAKEN",
                            (activity.timeTakenToClick / activity.iterations).toInt().toString()
                        )
                        val intent = Intent(activity, ResultActivity::class.java)
                        intent.putExtra(
                            "TIME_TAKEN",
                            (activity.timeTakenToClick / activity.iterations).toInt()
                        )
                        intent.putExtra("LEVEL", 19)
                        activity.startActivity(intent)
                        activity.finish()
                    } else {
                        activity.startAnimation()
                    }
                } else {
                    activity.timeTakenToClick += 2000
                    Snackbar.make(activity.findViewById<ConstraintLayout>(R.id.gameLayout), "Penalty +2sec", Snackbar.LENGTH_LONG)
                        .show()
                    val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        vibrator.vibrate(100)
                    }
                    activity.findViewById<ConstraintLayout>(R.id.gameLayout).setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_light))
                    Handler(Looper.getMainLooper()).postDelayed(Option4TvTwoResetBackgroundRunnable(this), 200)
                    activity.handler.postDelayed(Option4TvTwoEndOrNextRoundRunnable(this), 2000)
                }
            }
            // Same flow as case 0, but it compares the answer field and posts
            // Option4TvAnswerResetBackgroundRunnable and Option4TvAnswerEndOrNextRoundRunnable.
            3 -> {
                if (activity.findViewById<AppCompatTextView>(R.id.tvAnswer).text.toString() == activity.findViewById<AppCompatButton>(R.id.option4).text.toString()) {
                    playSound(activity, R.raw.bell)
                    activity.timeTakenToClick =
                        activity.timeTakenToClick + (System.currentTimeMillis() - activity.clickTime)
                    if (activity.iterationsDone >= activity.iterations) {
                        Log.d(
                            "TIME_TAKEN",
                            (activity.timeTakenToClick / activity.iterations).toInt().toString()
                        )
                        val intent = Intent(activity, ResultActivity::class.java)
                        intent.putExtra(
                            "TIME_TAKEN",
                            (activity.timeTakenToClick / activity.iterations).toInt()
                        )
                        intent.putExtra("LEVEL", 19)
                        activity.startActivity(intent)
                        activity.finish()
                    } else {
                        activity.startAnimation()
                    }
                } else {
                    activity.timeTakenToClick += 2000
                    Snackbar.make(activity.findViewById<ConstraintLayout>(R.id.gameLayout), "Penalty +2sec", Snackbar.LENGTH_LONG)
                        .show()
                    val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        vibrator.vibrate(100)
                    }
                    activity.findViewById<ConstraintLayout>(R.id.gameLayout).setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_light))
                    Handler(Looper.getMainLooper()).postDelayed(Option4TvAnswerResetBackgroundRunnable(this), 200)
                    activity.handler.postDelayed(Option4TvAnswerEndOrNextRoundRunnable(this), 2000)
                }
            }
        }

        // This runs after every branch and also when randomHidden matches no case, for example -1
        // left by an earlier pick. In that case nothing is scored, but the views are still hidden.
        activity.findViewById<AppCompatTextView>(R.id.tvOneHide).visibility = View.INVISIBLE
        activity.findViewById<AppCompatTextView>(R.id.tvOperatorHide).visibility = View.INVISIBLE
        activity.findViewById<AppCompatTextView>(R.id.tvTwoHide).visibility = View.INVISIBLE
        activity.findViewById<AppCompatTextView>(R.id.tvAnswerHide).visibility = View.INVISIBLE
        // The pick is made, so further clicks score nothing until the next round is drawn.
        activity.randomHidden = -1
    }
}
