/*
 * Scores a tap on the option2 button against whichever part of the equation
 * mathActivity.randomHidden marks as hidden, by comparing the button's text with that text view's
 * text. A match plays a bell, adds the time since mathActivity.clickTime to the running total, and
 * then at once either opens ResultActivity or starts another round. A mismatch adds a flat 2000
 * ms, shows a Snackbar, vibrates, flashes gameLayout red for 200 ms and puts off the same
 * end-or-continue step by two seconds. For the tvTwo and tvAnswer branches those deferred steps
 * are separate Runnable classes, which reach the activity through this listener. Every counter and
 * timer read or changed here belongs to mathActivity.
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
 * mathActivity is public, and the Runnable classes reach the activity's counters, startAnimation,
 * startActivity and finish through it; the internal constructor limits creation to this module.
 */
class Option2ClickListener internal constructor(val mathActivity: MathActivity) :
    View.OnClickListener {

    /**
     * Called on the main thread for each tap on option2; the branch that randomHidden picks
     * decides which text view holds the correct text.
     */
    override fun onClick(v: View?) {
        // randomHidden tells which part is hidden: 0 first operand, 1 operator, 2 second operand, 3 answer
        when (mathActivity.randomHidden) {
            0 -> {
                // Both texts are compared as plain strings after toString, so a pick counts only
                // on an exact match: "5" against "5.0" or " 5" is a wrong pick.
                if (mathActivity.findViewById<AppCompatTextView>(R.id.tvOne).text.toString() == mathActivity.findViewById<AppCompatButton>(R.id.option2).text.toString()) {

                    mathActivity.playSound(R.raw.bell)
                    // Only a correct pick adds real reaction time: with clickTime at 10000 and a
                    // tap at 11250, 1250 ms is added to the total.
                    mathActivity.timeTakenToClick += (System.currentTimeMillis() - mathActivity.clickTime)

                    // A correct pick ends the game with no delay once iterationsDone has reached
                    // or passed iterations; otherwise startAnimation begins the next round
                    // straight away.
                    if (mathActivity.iterationsDone >= mathActivity.iterations) {
                        Log.d( "TIME_TAKEN",(mathActivity.timeTakenToClick / mathActivity.iterations).toInt().toString())
                        val intent = Intent(mathActivity , ResultActivity ::class.java)
                        // TIME_TAKEN carries the mean per round, truncated by toInt: 9000 ms over
                        // 5 iterations sends 1800. LEVEL is always 19 here, and finish removes
                        // this activity so Back does not lead into the ended game.
                        intent.putExtra("TIME_TAKEN" , (mathActivity.timeTakenToClick / mathActivity.iterations).toInt())
                        intent.putExtra("LEVEL" ,19  )
                        mathActivity.startActivity(intent)
                        mathActivity.finish()
                    } else {
                        mathActivity.startAnimation()
                    }
                } else {
                    // A wrong pick adds a flat 2000 ms and no elapsed time: a running total of
                    // 3000 becomes 5000, and the average later spreads that penalty over all
                    // rounds.
                    mathActivity.timeTakenToClick += 2000
                    Snackbar.make(mathActivity.findViewById(R.id.gameLayout) ,"Penalty +2sec", Snackbar.LENGTH_LONG ).show()
                    // VibrationEffect exists only from API 26, so older devices use the plain
                    // vibrate(long) call; both buzz for 100 ms.
                    val v = mathActivity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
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
                    // The red flash and its reset go together: the white background is posted 200
                    // ms later on a new main-looper Handler, well before the 2000 ms round step.
                    mathActivity.findViewById<ConstraintLayout>(R.id.gameLayout).setBackgroundColor(ContextCompat.getColor(mathActivity , android.R.color.holo_red_light))
                    Handler(Looper.getMainLooper()).postDelayed({
                        mathActivity.findViewById<ConstraintLayout>(R.id.gameLayout).setBackgroundColor(ContextCompat.getColor(mathActivity , android.R.color.white))
                    }, 200)


                    // Posted on the activity's handler, this runs after onClick has returned, by
                    // which time randomHidden is already -1. Unlike the correct-pick path, it ends
                    // the game only when iterationsDone equals iterations exactly; any other count
                    // starts another round.
                    mathActivity.handler.postDelayed({
                        if (mathActivity.iterationsDone == mathActivity.iterations) {
                            Log.d( "TIME_TAKEN",(mathActivity.timeTakenToClick / mathActivity.iterations).toInt().toString())
                            val intent = Intent(mathActivity , ResultActivity ::class.java)
                            intent.putExtra("TIME_TAKEN" , (mathActivity.timeTakenToClick / mathActivity.iterations).toInt())
                            intent.putExtra("LEVEL" ,19  )
                            mathActivity.startActivity(intent)
                            mathActivity.finish()
                        } else {
                            mathActivity.startAnimation()
                        }
                    }, 2000)
                }
            }
            // Operator hidden: the same scoring, penalty and delayed step as branch 0, checked
            // against tvOperator.
            1 -> {
                if (mathActivity.findViewById<AppCompatTextView>(R.id.tvOperator).text.toString() == mathActivity.findViewById<AppCompatButton>(R.id.option2).text.toString()) {

                    mathActivity.playSound(R.raw.bell)
                    mathActivity.timeTakenToClick += (System.currentTimeMillis() - mathActivity.clickTime)

                    if (mathActivity.iterationsDone >= mathActivity.iterations) {
                        Log.d( "TIME_TAKEN",(mathActivity.timeTakenToClick / mathActivity.iterations).toInt().toString())
                        val intent = Intent(mathActivity , ResultActivity ::class.java)
                        intent.putExtra("TIME_TAKEN" , (mathActivity.timeTakenToClick / mathActivity.iterations).toInt())
                        intent.putExtra("LEVEL" ,19  )
                        mathActivity.startActivity(intent)
                        mathActivity.finish()
                    } else {
                        mathActivity.startAnimation()
                    }
                } else {
                    mathActivity.timeTakenToClick += 2000
                    Snackbar.make(mathActivity.findViewById(R.id.gameLayout) ,"Penalty +2sec", Snackbar.LENGTH_LONG ).show()
                    val v = mathActivity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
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
                    mathActivity.findViewById<ConstraintLayout>(R.id.gameLayout).setBackgroundColor(ContextCompat.getColor(mathActivity , android.R.color.holo_red_light))
                    Handler(Looper.getMainLooper()).postDelayed({
                        mathActivity.findViewById<ConstraintLayout>(R.id.gameLayout).setBackgroundColor(ContextCompat.getColor(mathActivity , android.R.color.white))
                    }, 200)


                    mathActivity.handler.postDelayed({
                        if (mathActivity.iterationsDone == mathActivity.iterations) {
                            Log.d( "TIME_TAKEN",(mathActivity.timeTakenToClick / mathActivity.iterations).toInt().toString())
                            val intent = Intent(mathActivity , ResultActivity ::class.java)
                            intent.putExtra("TIME_TAKEN" , (mathActivity.timeTakenToClick / mathActivity.iterations).toInt())
                            intent.putExtra("LEVEL" ,19  )
                            mathActivity.startActivity(intent)
                            mathActivity.finish()
                        } else {
                            mathActivity.startAnimation()
                        }
                    }, 2000)
                }
            }
            // Second operand hidden: the same flow, checked against tvTwo; only the deferred step
            // differs in form, being a Runnable that holds this listener.
            2 -> {
                if (mathActivity.findViewById<AppCompatTextView>(R.id.tvTwo).text.toString() == mathActivity.findViewById<AppCompatButton>(R.id.option2).text.toString()) {

                    mathActivity.playSound(R.raw.bell)
                    mathActivity.timeTakenToClick += (System.currentTimeMillis() - mathActivity.clickTime)

                    if (mathActivity.iterationsDone >= mathActivity.iterations) {
                        Log.d( "TIME_TAKEN",(mathActivity.timeTakenToClick / mathActivity.iterations).toInt().toString())
                        val intent = Intent(mathActivity , ResultActivity ::class.java)
                        intent.putExtra("TIME_TAKEN" , (mathActivity.timeTakenToClick / mathActivity.iterations).toInt())
                        intent.putExtra("LEVEL" ,19  )
                        mathActivity.startActivity(intent)
                        mathActivity.finish()
                    } else {
                        mathActivity.startAnimation()
                    }
                } else {
                    mathActivity.timeTakenToClick += 2000
                    Snackbar.make(mathActivity.findViewById(R.id.gameLayout) ,"Penalty +2sec", Snackbar.LENGTH_LONG ).show()
                    val v = mathActivity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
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
                    mathActivity.findViewById<ConstraintLayout>(R.id.gameLayout).setBackgroundColor(ContextCompat.getColor(mathActivity , android.R.color.holo_red_light))
                    Handler(Looper.getMainLooper()).postDelayed({
                        mathActivity.findViewById<ConstraintLayout>(R.id.gameLayout).setBackgroundColor(ContextCompat.getColor(mathActivity , android.R.color.white))
                    }, 200)


                    // Option2TvTwoEndOrNextRoundRunnable performs the same end-or-continue step as
                    // the inline lambdas in the branches above.
                    mathActivity.handler.postDelayed(Option2TvTwoEndOrNextRoundRunnable(this), 2000)
                }
            }
            // Answer hidden: the same flow, checked against tvAnswer.
            3 -> {
                if (mathActivity.findViewById<AppCompatTextView>(R.id.tvAnswer).text.toString() == mathActivity.findViewById<AppCompatButton>(R.id.option2).text.toString()) {

                    mathActivity.playSound(R.raw.bell)
                    mathActivity.timeTakenToClick += (System.currentTimeMillis() - mathActivity.clickTime)

                    if (mathActivity.iterationsDone >= mathActivity.iterations) {
                        Log.d( "TIME_TAKEN",(mathActivity.timeTakenToClick / mathActivity.iterations).toInt().toString())
                        val intent = Intent(mathActivity , ResultActivity ::class.java)
                        intent.putExtra("TIME_TAKEN" , (mathActivity.timeTakenToClick / mathActivity.iterations).toInt())
                        intent.putExtra("LEVEL" ,19  )
                        mathActivity.startActivity(intent)
                        mathActivity.finish()
                    } else {
                        mathActivity.startAnimation()
                    }
                } else {
                    mathActivity.timeTakenToClick += 2000
                    Snackbar.make(mathActivity.findViewById(R.id.gameLayout) ,"Penalty +2sec", Snackbar.LENGTH_LONG ).show()
                    val v = mathActivity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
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
                    mathActivity.findViewById<ConstraintLayout>(R.id.gameLayout).setBackgroundColor(ContextCompat.getColor(mathActivity , android.R.color.holo_red_light))
                    // Option2TvAnswerResetBackgroundRunnable restores white after 200 ms, and
                    // Option2TvAnswerEndOrNextRoundRunnable ends or continues after 2000 ms, matching
                    // the other branches.
                    Handler(Looper.getMainLooper()).postDelayed(Option2TvAnswerResetBackgroundRunnable(this), 200)


                    mathActivity.handler.postDelayed(Option2TvAnswerEndOrNextRoundRunnable(this), 2000)
                }
            }
        }

        // Runs after every branch, and also when randomHidden matched none, so all four Hide views
        // end up invisible. On a correct pick this comes after the startAnimation call, so any
        // visibility that call set on these views before returning is overwritten.
        mathActivity.findViewById<AppCompatTextView>(R.id.tvOneHide).visibility = View.INVISIBLE
        mathActivity.findViewById<AppCompatTextView>(R.id.tvOperatorHide).visibility =
            View.INVISIBLE
        mathActivity.findViewById<AppCompatTextView>(R.id.tvTwoHide).visibility = View.INVISIBLE
        mathActivity.findViewById<AppCompatTextView>(R.id.tvAnswerHide).visibility =
            View.INVISIBLE
        // The pick is made, so further clicks score nothing until the next round is drawn.
        mathActivity.randomHidden = -1
    }
}
