/*
 * A five-round reaction game in which each round shows four random numbers and the player taps
 * More or Less to say whether their sum is above or below 100. Start hides the ad and plays a
 * Lottie animation; when it ends, setNumbers counts the round, draws the numbers and stamps
 * clickTime. A right answer adds the elapsed milliseconds to timeTakenToClick, then either starts
 * the next round or, after the last, opens ResultActivity with the average time and level 17. A
 * wrong answer adds a 2000 ms penalty, flashes red and vibrates, then after two seconds goes on
 * the same way through the shared handler, which refresh and onDestroy clear.
 */
package tech.alrator.reaction.activity

import android.animation.Animator
import android.os.Build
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
import android.content.Intent
import android.os.Bundle
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.playSound

class More100Activity : AppCompatActivity() {

    /**
     * Rounds per game, and also the divisor for the average time sent to ResultActivity.
     */
    var iterations = 5
    /**
     * Rounds started so far; setNumbers raises it when a round's numbers appear, so it already
     * equals iterations while the last round is on screen.
     */
    var iterationsDone = 0
    /**
     * Time in milliseconds at which the current round's numbers became visible; each right answer
     * measures from here.
     */
    var clickTime = 0L
    var num1 = 0
    var num2 = 0
    var num3 = 0
    var num4 = 0
    var res = 0
    /**
     * Running total in milliseconds of every right answer's reaction time plus 2000 for each wrong
     * one.
     */
    var timeTakenToClick = 0L
    // Runs the step 2 s after a wrong answer, so refresh and closing the screen can drop it.
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more100)

        loadBanner(this, findViewById(R.id.adView), findViewById(R.id.llAdViewTableGame), "GAME_SCREEN_AD")

        val tvLevel = findViewById<AppCompatTextView>(R.id.tvLevel)
        tvLevel.text = ""

        val tvTitle = findViewById<AppCompatTextView>(R.id.tvTitle)
        tvTitle.text = getString(R.string.title_more_100)

        val tvInstructions = findViewById<AppCompatTextView>(R.id.tvInstructions)
        tvInstructions.text = getString(R.string.instruction_more_100)
        // An empty click listener makes this overlay clickable, so while it is shown it takes taps
        // instead of letting them reach the views beneath.
        findViewById<View>(R.id.viewBg).setOnClickListener {}

        val btnStart = findViewById<AppCompatButton>(R.id.btnStart)
        btnStart.setOnClickListener {
            findViewById<LinearLayout>(R.id.llAdViewTableGame).visibility = View.GONE
            findViewById<AdView>(R.id.adView).visibility = View.GONE
            btnStart.visibility = View.INVISIBLE
            startAnimation()
        }

        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }

        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            // Drops the pending step after a wrong answer, so it starts no round in the new game.
            handler.removeCallbacksAndMessages(null)
            // Resets timing and round state so the next Start begins a fresh five-round game, and
            // hides the board until then.
            clickTime = 0
            timeTakenToClick = 0
            iterations = 5
            iterationsDone = 0
            btnStart.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvFirstNo).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvSecondNo).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvThirdNo).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvForthNo).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btnMore).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btnLess).visibility = View.GONE
            // With the counters reset, the level label reads 0/5.
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
        }

        val btnMore = findViewById<AppCompatButton>(R.id.btnMore)
        btnMore.setOnClickListener {
            // num1..num4 come from 1..30, 1..40, 1..50 and 1..60, so the sum lies in 4..180; e.g.
            // 12+30+25+40 = 107 makes More right. A sum of exactly 100 fails both checks, so
            // either button counts as wrong.
            res = num1 + num2 + num3 + num4
            if(res > 100){
                playSound(this, R.raw.bell)
                // Reaction time for this round is now minus the moment the numbers appeared.
                timeTakenToClick += (System.currentTimeMillis() - clickTime)
                // Because iterationsDone was raised when this round began, answering the fifth
                // round gives 5 >= 5 and ends the game.
                if (iterationsDone >= iterations) {
                    Log.d("TIME_TAKEN", (timeTakenToClick / iterations).toInt().toString())
                    val intent = Intent(this, ResultActivity::class.java)
                    // Integer average in milliseconds, e.g. a total of 4200 over 5 rounds sends
                    // 840.
                    intent.putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                    intent.putExtra("LEVEL", 17)
                    startActivity(intent)
                    finish()
                } else {
                    // next round
                    startAnimation()
                }
            }else{
                // A wrong answer adds only the fixed penalty; the real time spent on this round is
                // not added.
                timeTakenToClick += 2_000
                // Hides the answer buttons until the next round, so taps during the wait add no
                // more penalties or rounds.
                findViewById<AppCompatButton>(R.id.btnMore).visibility = View.GONE
                findViewById<AppCompatButton>(R.id.btnLess).visibility = View.GONE
                Snackbar.make(
                    findViewById<ConstraintLayout>(R.id.gameFrame),
                    "Penalty +2sec",
                    Snackbar.LENGTH_LONG
                ).show()
                val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(
                        VibrationEffect.createOneShot(
                            100,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    vibrator.vibrate(100)
                }
                findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        android.R.color.holo_red_light
                    )
                )
                // This restore uses its own Handler rather than the shared one, so refresh and
                // onDestroy do not cancel it; it turns the board back to white after 200 ms.
                Handler(Looper.getMainLooper()).postDelayed({
                    findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            android.R.color.white
                        )
                    )
                }, 200)
                // After the two-second pause the game continues as after a right answer; five
                // wrong answers give a total of 10000 and an average of 2000.
                handler.postDelayed({
                    // iterationsDone is raised only in setNumbers, so it equals iterations exactly
                    // when the wrong answer came on the last round.
                    if (iterationsDone == iterations) {
                        Log.d("TIME_TAKEN", (timeTakenToClick / iterations).toInt().toString())
                        val intent = Intent(this, ResultActivity::class.java)
                        intent.putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                        intent.putExtra("LEVEL", 17)
                        startActivity(intent)
                        finish()
                    } else {
                        // next round
                        startAnimation()
                    }
                }, 2000)
            }
        }

        val btnLess = findViewById<AppCompatButton>(R.id.btnLess)
        btnLess.setOnClickListener {
            res = num1 + num2 + num3 + num4
            // Mirror of the More check; a sum of exactly 100 is wrong here too.
            if(res < 100){
                playSound(this, R.raw.bell)
                // Same timing as More: elapsed time since the numbers appeared.
                timeTakenToClick += (System.currentTimeMillis() - clickTime)
                // Ends after the last round's answer, as in the More handler.
                if (iterationsDone >= iterations) {
                    Log.d("TIME_TAKEN", (timeTakenToClick / iterations).toInt().toString())
                    val intent = Intent(this, ResultActivity::class.java)
                    intent.putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                    intent.putExtra("LEVEL", 17)
                    startActivity(intent)
                    finish()
                } else {
                    // next round
                    startAnimation()
                }
            }else{
                // Same penalty path as More: fixed 2000 ms, with the buttons hidden, a message, a
                // vibration and a red flash.
                timeTakenToClick += 2_000
                // Hides the answer buttons until the next round, so taps during the wait add no
                // more penalties or rounds.
                findViewById<AppCompatButton>(R.id.btnMore).visibility = View.GONE
                findViewById<AppCompatButton>(R.id.btnLess).visibility = View.GONE
                Snackbar.make(
                    findViewById<ConstraintLayout>(R.id.gameFrame),
                    "Penalty +2sec",
                    Snackbar.LENGTH_LONG
                ).show()
                val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(
                        VibrationEffect.createOneShot(
                            100,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    vibrator.vibrate(100)
                }
                findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        android.R.color.holo_red_light
                    )
                )
                Handler(Looper.getMainLooper()).postDelayed({
                    findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            android.R.color.white
                        )
                    )
                }, 200)
                // Continues after two seconds like the More handler, ending the game when the
                // wrong answer came on the last round.
                handler.postDelayed({
                    if (iterationsDone == iterations) {
                        Log.d("TIME_TAKEN", (timeTakenToClick / iterations).toInt().toString())
                        val intent = Intent(this, ResultActivity::class.java)
                        intent.putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                        intent.putExtra("LEVEL", 17)
                        startActivity(intent)
                        finish()
                    } else {
                        // next round
                        startAnimation()
                    }
                }, 2000)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears any pending post-penalty step so it cannot start a round or open ResultActivity
        // after this screen is gone.
        handler.removeCallbacksAndMessages(null)
    }

    private fun setNumbers() {
        // Counts the round before showing it, so the label reads 1/5 during the first round.
        iterationsDone += 1
        findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
        clickTime = System.currentTimeMillis()
        findViewById<View>(R.id.viewBg).visibility = View.GONE
        // Each number has its own range; see the sum range at the answer check.
        num1 = (1..30).random()
        findViewById<AppCompatTextView>(R.id.tvFirstNo).text = num1.toString()
        num2 = (1..40).random()
        findViewById<AppCompatTextView>(R.id.tvSecondNo).text = num2.toString()
        num3 = (1..50).random()
        findViewById<AppCompatTextView>(R.id.tvThirdNo).text = num3.toString()
        num4 = (1..60).random()
        findViewById<AppCompatTextView>(R.id.tvForthNo).text = num4.toString()
    }

    fun startAnimation() {
        val animationView = findViewById<LottieAnimationView>(R.id.animation_view)
        animationView.visibility = View.VISIBLE
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        // Hides the board and answer buttons while the animation plays, so no answer can be given
        // before the numbers are drawn.
        findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.GONE
        findViewById<AppCompatButton>(R.id.btnMore).visibility = View.GONE
        findViewById<AppCompatButton>(R.id.btnLess).visibility = View.GONE
        animationView.playAnimation()
        // A new listener is added on every call, and its end handler removes all listeners, so
        // only the current round's listener fires.
        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                findViewById<View>(R.id.viewBg).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvFirstNo).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvSecondNo).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvThirdNo).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvForthNo).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvAdd).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.btnMore).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.btnLess).visibility = View.VISIBLE
                // Without this, listeners from earlier rounds would stay attached and each would
                // run setNumbers again, counting extra rounds.
                animationView.removeAllAnimatorListeners()
                setNumbers()
                // Restamps clickTime after the views and numbers are set, so timing starts once
                // the buttons are visible.
                clickTime = System.currentTimeMillis()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }
}
