/*
 * Runs a five-round reaction game: the player taps whichever of four buttons shows the same
 * seven-digit number as a target label, and the average time per round is sent to ResultActivity.
 * Each round goes through startAnimation, whose Lottie countdown ends by enabling the buttons,
 * calling setRandomNumbers to fill in the target and options, and recording clickTime. A tap
 * disables all four options, then adds either the elapsed time (correct) or a 2000 ms penalty
 * (wrong) to timeTakenToClick, and moves on to the next countdown or to the result screen. Wrong
 * answers move on through the shared handler after a two-second pause. Refresh and onDestroy
 * cancel that pending work.
 */
package tech.alrator.reaction.activity

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.playSound

/**
 * The four option listeners share one body and differ only in which button's text they compare, so
 * any change to scoring or timing has to be made in all four.
 */
class EqualNumbersActivity : AppCompatActivity() {

    /**
     * Wall-clock milliseconds when the current round's options appeared; it is set at the end of
     * each countdown and subtracted on a correct tap.
     */
    private var clickTime: Long = 0
    /**
     * Rounds shown so far. setRandomNumbers increments it when a round is displayed, not when it
     * is answered, so it already includes the round on screen.
     */
    private var iterationsDone = 0
    /**
     * Running total in milliseconds: the reaction time of each correct tap plus 2000 for each
     * wrong tap. It is divided by iterations to get the reported average.
     */
    private var timeTakenToClick: Long = 0
    /**
     * Number of rounds per game and also the divisor for the average; refresh sets it back to 5.
     */
    private var iterations: Int = 5
    /**
     * Runs the delayed next round or result after a wrong answer, so refresh and close can drop it.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_equal_numbers)
        loadBanner(this, findViewById(R.id.adView), findViewById(R.id.llAdViewTableGame), "GAME_SCREEN_AD")

        // The level label stays blank until the first round or a refresh writes the counter into
        // it.
        findViewById<AppCompatTextView>(R.id.tvLevel).text = ""
        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.title_equal_numbers)
        findViewById<AppCompatTextView>(R.id.tvInstructions).text =
            getString(R.string.instruction_equal_numbers)

        // Swallows touches while the countdown overlay is shown
        findViewById<View>(R.id.viewBg).setOnClickListener {
        }


        // Hides the banner, its container and the start button, then begins round one with the
        // countdown.
        findViewById<AppCompatButton>(R.id.btnStart).setOnClickListener {
            findViewById<LinearLayout>(R.id.llAdViewTableGame).visibility = View.GONE
            findViewById<AdView>(R.id.adView).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.INVISIBLE
            startAnimation()
        }

        //For closing current activity.
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }

        // Restores the state before a game starts: counters at zero with 5 rounds, the label
        // reading "0/5", the game frame and options hidden, and only the start button showing.
        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {

            clickTime = 0
            timeTakenToClick = 0

            iterations = 5
            iterationsDone = 0
            // Drops a queued wrong-answer callback; otherwise it could start a round or open the
            // result screen after the reset.
            handler.removeCallbacksAndMessages(null)
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"

            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvNumber).visibility = View.INVISIBLE
            findViewById<AppCompatButton>(R.id.btnOption1).visibility = View.INVISIBLE
            findViewById<AppCompatButton>(R.id.btnOption2).visibility = View.INVISIBLE
            findViewById<AppCompatButton>(R.id.btnOption3).visibility = View.INVISIBLE
            findViewById<AppCompatButton>(R.id.btnOption4).visibility = View.INVISIBLE
        }

        // Handler for option one; options two to four repeat this body.
        findViewById<AppCompatButton>(R.id.btnOption1).setOnClickListener {
            // Disabling every option at once stops a second tap from scoring the same round twice.
            // They are enabled again only when the next countdown ends.
            findViewById<AppCompatButton>(R.id.btnOption1).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnOption2).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnOption3).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnOption4).isEnabled = false

            // The right option is the one whose text matches tvNumber, because setRandomNumbers
            // writes both from the same number.
            if (findViewById<AppCompatButton>(R.id.btnOption1).text == findViewById<AppCompatTextView>(R.id.tvNumber).text) {
                playSound(this, R.raw.bell)
                // Adds the reaction time measured from when the options appeared. For example,
                // with clickTime at 10000 and a tap at 10420, 420 is added.
                timeTakenToClick += System.currentTimeMillis() - clickTime

                // iterationsDone already counts this round, so a correct tap on the fifth round (5
                // >= 5) ends the game. Any earlier round starts another countdown instead.
                if (iterationsDone >= iterations) {
                    // The average uses integer division, so it truncates: a total of 3603 over 5
                    // rounds gives 720.
                    val timeTaken = (timeTakenToClick / iterations).toInt()
                    Log.d("TIME_TAKEN", timeTaken.toString())

                    // ResultActivity receives the average as an Int under TIME_TAKEN and the
                    // constant 21 under LEVEL. finish removes this screen, so Back does not return
                    // to a finished game.
                    startActivity(Intent(this, ResultActivity::class.java).apply {
                        putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                        putExtra("LEVEL", 21)
                    })
                    finish()
                } else {
                    startAnimation()
                }
            }else{
                // A wrong tap adds no reaction time, only a fixed 2000, and the round still counts
                // as played. Four correct taps at 400 ms and one miss give (1600 + 2000) / 5 =
                // 720.
                timeTakenToClick += 2000
                Snackbar
                    .make(
                        findViewById(R.id.gameFrame),
                        "Penalty +2sec",
                        Snackbar.LENGTH_SHORT
                    )
                    .show()

                //Vibration code starts
                val vibrator = (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                // VibrationEffect exists from API 26; older devices use the plain millisecond
                // overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    //fallback before API 26
                    vibrator.vibrate(100)
                }

                //Vibration code ends
                findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(
                    ContextCompat.getColor(this,
                        android.R.color.holo_red_light
                    )
                )
                // Turns the red flash back to white after 200 ms. This uses a new Handler rather
                // than the field, so refresh and onDestroy do not cancel it.
                Handler(Looper.getMainLooper()).postDelayed({
                    findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(
                        ContextCompat.getColor(this,
                            android.R.color.white
                        )
                    )
                }, 200)

                // Waits two seconds so the penalty feedback is seen before the game moves on. It
                // is posted on the field handler so refresh and onDestroy can cancel it.
                handler.postDelayed({
                    // Ends the game if the round just missed was the last one, using the same rule
                    // as the correct branch.
                    if(iterationsDone == iterations){
                        val timeTaken = (timeTakenToClick/iterations).toInt()
                        Log.d("TIME_TAKEN",timeTaken.toString())

                        // Sends the same extras as the correct path, TIME_TAKEN as an Int and
                        // LEVEL as 21, built here through a Bundle.
                        val intent = Intent(this, ResultActivity::class.java)
                        val bundle = Bundle()
                        bundle.putInt("TIME_TAKEN", (timeTakenToClick/iterations).toInt())
                        intent.putExtra("LEVEL",21)
                        intent.putExtras(bundle)
                        startActivity(intent)
                        finish()
                    }else{
                        startAnimation()
                    }
                }, 2000)
            }
        }

        // Same as the option one handler, but compares option two's text.
        findViewById<AppCompatButton>(R.id.btnOption2).setOnClickListener {
            findViewById<AppCompatButton>(R.id.btnOption1).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnOption2).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnOption3).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnOption4).isEnabled = false

            if (findViewById<AppCompatButton>(R.id.btnOption2).text == findViewById<AppCompatTextView>(R.id.tvNumber).text) {
                playSound(this, R.raw.bell)
                timeTakenToClick += System.currentTimeMillis() - clickTime

                if (iterationsDone >= iterations) {
                    val timeTaken = (timeTakenToClick / iterations).toInt()
                    Log.d("TIME_TAKEN", timeTaken.toString())

                    startActivity(Intent(this, ResultActivity::class.java).apply {
                        putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                        putExtra("LEVEL", 21)
                    })
                    finish()
                } else {
                    startAnimation()
                }
            }else{
                timeTakenToClick += 2000
                Snackbar
                    .make(
                        findViewById(R.id.gameFrame),
                        "Penalty +2sec",
                        Snackbar.LENGTH_SHORT
                    )
                    .show()

                //Vibration code starts
                val vibrator = (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    //fallback before API 26
                    vibrator.vibrate(100)
                }

                //Vibration code ends
                findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(
                    ContextCompat.getColor(this,
                        android.R.color.holo_red_light
                    )
                )
                Handler(Looper.getMainLooper()).postDelayed({
                    findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(
                        ContextCompat.getColor(this,
                            android.R.color.white
                        )
                    )
                }, 200)

                handler.postDelayed({
                    if(iterationsDone == iterations){
                        val timeTaken = (timeTakenToClick/iterations).toInt()
                        Log.d("TIME_TAKEN",timeTaken.toString())

                        val intent = Intent(this, ResultActivity::class.java)
                        val bundle = Bundle()
                        bundle.putInt("TIME_TAKEN", (timeTakenToClick/iterations).toInt())
                        intent.putExtra("LEVEL",21)
                        intent.putExtras(bundle)
                        startActivity(intent)
                        finish()
                    }else{
                        startAnimation()
                    }
                }, 2000)
            }
        }

        // Same as the option one handler, but compares option three's text.
        findViewById<AppCompatButton>(R.id.btnOption3).setOnClickListener {
            findViewById<AppCompatButton>(R.id.btnOption1).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnOption2).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnOption3).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnOption4).isEnabled = false

            if (findViewById<AppCompatButton>(R.id.btnOption3).text == findViewById<AppCompatTextView>(R.id.tvNumber).text) {
                playSound(this, R.raw.bell)
                timeTakenToClick += System.currentTimeMillis() - clickTime

                if (iterationsDone >= iterations) {
                    val timeTaken = (timeTakenToClick / iterations).toInt()
                    Log.d("TIME_TAKEN", timeTaken.toString())

                    startActivity(Intent(this, ResultActivity::class.java).apply {
                        putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                        putExtra("LEVEL", 21)
                    })
                    finish()
                } else {
                    startAnimation()
                }
            }else{
                timeTakenToClick += 2000
                Snackbar
                    .make(
                        findViewById(R.id.gameFrame),
                        "Penalty +2sec",
                        Snackbar.LENGTH_SHORT
                    )
                    .show()

                //Vibration code starts
                val vibrator = (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    //fallback before API 26
                    vibrator.vibrate(100)
                }

                //Vibration code ends
                findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(
                    ContextCompat.getColor(this,
                        android.R.color.holo_red_light
                    )
                )
                Handler(Looper.getMainLooper()).postDelayed({
                    findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(
                        ContextCompat.getColor(this,
                            android.R.color.white
                        )
                    )
                }, 200)

                handler.postDelayed({
                    if(iterationsDone == iterations){
                        val timeTaken = (timeTakenToClick/iterations).toInt()
                        Log.d("TIME_TAKEN",timeTaken.toString())

                        val intent = Intent(this, ResultActivity::class.java)
                        val bundle = Bundle()
                        bundle.putInt("TIME_TAKEN", (timeTakenToClick/iterations).toInt())
                        intent.putExtra("LEVEL",21)
                        intent.putExtras(bundle)
                        startActivity(intent)
                        finish()
                    }else{
                        startAnimation()
                    }
                }, 2000)
            }
        }

        // Same as the option one handler, but compares option four's text.
        findViewById<AppCompatButton>(R.id.btnOption4).setOnClickListener {
            findViewById<AppCompatButton>(R.id.btnOption1).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnOption2).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnOption3).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnOption4).isEnabled = false

            if (findViewById<AppCompatButton>(R.id.btnOption4).text == findViewById<AppCompatTextView>(R.id.tvNumber).text) {
                playSound(this, R.raw.bell)
                timeTakenToClick += System.currentTimeMillis() - clickTime

                if (iterationsDone >= iterations) {
                    val timeTaken = (timeTakenToClick / iterations).toInt()
                    Log.d("TIME_TAKEN", timeTaken.toString())

                    startActivity(Intent(this, ResultActivity::class.java).apply {
                        putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                        putExtra("LEVEL", 21)
                    })
                    finish()
                } else {
                    startAnimation()
                }
            } else{
                timeTakenToClick += 2000
                Snackbar
                    .make(
                        findViewById(R.id.gameFrame),
                        "Penalty +2sec",
                        Snackbar.LENGTH_SHORT
                    )
                    .show()

                //Vibration code starts
                val vibrator = (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    //fallback before API 26
                    vibrator.vibrate(100)
                }

                //Vibration code ends
                findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(
                    ContextCompat.getColor(this,
                        android.R.color.holo_red_light
                    )
                )
                Handler(Looper.getMainLooper()).postDelayed({
                    findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(
                        ContextCompat.getColor(this,
                            android.R.color.white
                        )
                    )
                }, 200)

                handler.postDelayed({
                    if(iterationsDone == iterations){
                        val timeTaken = (timeTakenToClick/iterations).toInt()
                        Log.d("TIME_TAKEN",timeTaken.toString())

                        val intent = Intent(this, ResultActivity::class.java)
                        val bundle = Bundle()
                        bundle.putInt("TIME_TAKEN", (timeTakenToClick/iterations).toInt())
                        intent.putExtra("LEVEL",21)
                        intent.putExtras(bundle)
                        startActivity(intent)
                        finish()
                    }else{
                        startAnimation()
                    }
                }, 2000)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any queued wrong-answer callback so it cannot start a round or launch
        // ResultActivity after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Shows the countdown animation with the viewBg overlay catching touches, then starts the
     * round when the animation ends.
     */
    private fun startAnimation() {
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE

        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        // Every call adds a new listener, and the listener removes all listeners when it fires.
        // Without that, the next countdown would run this end handler twice, calling
        // setRandomNumbers twice and counting an extra round.
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // The options are enabled and the overlay removed first, then the numbers are filled
            // in. clickTime is taken last, so timing starts only once the new options are in
            // place.
            override fun onAnimationEnd(animation: Animator) {
                findViewById<AppCompatButton>(R.id.btnOption1).isEnabled = true
                findViewById<AppCompatButton>(R.id.btnOption2).isEnabled = true
                findViewById<AppCompatButton>(R.id.btnOption3).isEnabled = true
                findViewById<AppCompatButton>(R.id.btnOption4).isEnabled = true
                findViewById<View>(R.id.viewBg).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()
                findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.VISIBLE
                // Fills in the target and the four options and increments the round counter.
                setRandomNumbers()
                clickTime = System.currentTimeMillis()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
    }

    /**
     * Starts a round: increments the counter, picks a target and three close decoys, and places
     * all four on the buttons in random order.
     */
    private fun setRandomNumbers() {
        iterationsDone++
        findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"

        // The target is drawn uniformly from 1000000 to 8000000 inclusive, so it always has seven
        // digits.
        var number = (1000000..8000000).random()

        findViewById<AppCompatTextView>(R.id.tvNumber).text = "$number"

        // The target goes in first; the loop then adds three decoys built from it.
        val list = ArrayList<Int>(4)
        list.add(number)

        // Each decoy is the previous value plus 10 to 100 in steps of 10, so the values strictly
        // increase and all four differ. For example, a target of 4000000 with steps of 30, 70 and
        // 10 gives 4000030, 4000100 and 4000110.
        for (i in 1..3) {
            number += (1..10).random() * 10
            if (list.contains(number)) {
                number += 1000
            }
            // Index i equals the list's current size here, so this adds the decoy at the end.
            list.add(i, number)
        }

        // Before the shuffle the target is always first and smallest; the shuffle puts it at a
        // random button.
        list.shuffle()

        // The buttons get their text from the shuffled list, and the tap handlers match this text
        // against tvNumber.
        findViewById<AppCompatButton>(R.id.btnOption1).text = "${list[0]}"
        findViewById<AppCompatButton>(R.id.btnOption2).text = "${list[1]}"
        findViewById<AppCompatButton>(R.id.btnOption3).text = "${list[2]}"
        findViewById<AppCompatButton>(R.id.btnOption4).text = "${list[3]}"

        // Makes the frame, target and all four options visible again, since refresh hides them.
        findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tvNumber).visibility = View.VISIBLE
        findViewById<AppCompatButton>(R.id.btnOption1).visibility = View.VISIBLE
        findViewById<AppCompatButton>(R.id.btnOption2).visibility = View.VISIBLE
        findViewById<AppCompatButton>(R.id.btnOption3).visibility = View.VISIBLE
        findViewById<AppCompatButton>(R.id.btnOption4).visibility = View.VISIBLE
    }
}
