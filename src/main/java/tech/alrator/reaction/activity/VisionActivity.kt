/*
 * Runs a five-round game where two numbers flash briefly and the player taps the larger one, then
 * reports the average response time. The Start button hides the ad and calls startAnimation, which
 * plays a Lottie intro. When the intro ends, setTimer waits 3000 ms, arms both taps, shows the
 * numbers and starts the clock. Each tap adds time or a penalty and calls moveNext, which either
 * loops back to startAnimation or opens ResultActivity. The round counter, the running total and
 * the main-thread handler are shared across these steps, and Refresh resets them.
 */
package tech.alrator.reaction.activity

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.getRandomNumber
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.playSound
import tech.alrator.reaction.utils.vibrate

class VisionActivity : AppCompatActivity() {

    /**
     * Number of rounds in a game, and also the divisor for the average time sent to
     * ResultActivity.
     */
    private var iterations = 5
    /**
     * Starts at 1 so the label reads "1/5" before play begins.
     */
    private var iterationsDone = 1

    var num1 = 0
    var num2 = 0

    /**
     * Posts the 3000 ms reveal on the main thread, which lets Refresh cancel a pending reveal.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_vision)

        loadBanner(this, findViewById(R.id.adView), findViewById(R.id.llAdView), "GAME_SCREEN_AD")

        findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"

        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.title_vision)

        findViewById<AppCompatTextView>(R.id.tvInstructions).text = getString(R.string.level_fourteen_instructions)

        // Hides the ad and starts the first round.
        findViewById<AppCompatTextView>(R.id.tvStart).setOnClickListener {

            findViewById<AdView>(R.id.adView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llAdView).visibility = View.GONE

            findViewById<LinearLayout>(R.id.llGame).visibility = View.VISIBLE

            // onAnimationEnd increments the counter before each round, so starting at 0 makes the
            // first round show as 1/5.
            iterationsDone = 0

            findViewById<AppCompatTextView>(R.id.tvStart).visibility = View.GONE

            startAnimation()
        }

        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }

        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {

            findViewById<AdView>(R.id.adView).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llAdView).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.llGame).visibility = View.GONE

            iterationsDone = 1
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"

            findViewById<AppCompatTextView>(R.id.tvStart).visibility = View.VISIBLE

            clickTime = 0L
            timeTakenToClick = 0L
            // Drops a round's numbers still waiting to be shown, so they do not arm the next game.
            handler.removeCallbacksAndMessages(null)
        }

        // Both numbers ignore taps until setTimer arms them.
        findViewById<AppCompatTextView>(R.id.tvOne).setOnClickListener(null)
        findViewById<AppCompatTextView>(R.id.tvTwo).setOnClickListener(null)

    }

    private fun startAnimation() {

        // Disarms the taps during the intro so a round cannot be scored twice.
        findViewById<AppCompatTextView>(R.id.tvOne).setOnClickListener(null)
        findViewById<AppCompatTextView>(R.id.tvTwo).setOnClickListener(null)

        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        findViewById<View>(R.id.viewBg2).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE

        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()


        // The listener is added on every round, so it removes itself once the intro ends.
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // After the fifth intro the counter reaches 5, so the next tap ends the game in
                // moveNext.
                iterationsDone++
                findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"

                setTimer()
                findViewById<View>(R.id.viewBg).visibility = View.GONE

                // Without this, each later round's intro end would fire every listener still
                // attached, increment the counter more than once and schedule several reveals.
                findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()

            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
    }

    private var timeTakenToClick: Long = 0
    var clickTime: Long = 0

    private fun setTimer() {

        handler.postDelayed(object : Runnable {
            override fun run() {

                findViewById<AppCompatTextView>(R.id.tvOne).setOnClickListener {
                    // Ties count as correct for either number, because both checks use >=.
                    if (num1 >= num2) {
                        timeTakenToClick += (System.currentTimeMillis() - clickTime)
                        playSound(this@VisionActivity, R.raw.bell)
                    } else {
                        // A wrong tap adds a fixed 1000 ms instead of the elapsed time.
                        timeTakenToClick += 1000
                        vibrate(this@VisionActivity)
                        Snackbar.make(findViewById(R.id.tvOne), "Penalty +1sec", Snackbar.LENGTH_LONG).show()
                    }
                    moveNext()
                }

                findViewById<AppCompatTextView>(R.id.tvTwo).setOnClickListener {
                    if (num2 >= num1) {
                        timeTakenToClick += (System.currentTimeMillis() - clickTime)
                        playSound(this@VisionActivity, R.raw.bell)
                    } else {
                        timeTakenToClick += 1000
                        vibrate(this@VisionActivity)
                        // Both wrong taps anchor the message on tvOne.
                        Snackbar.make(findViewById(R.id.tvOne), "Penalty +1sec", Snackbar.LENGTH_LONG).show()
                    }
                    moveNext()
                }

                findViewById<View>(R.id.viewBg2).visibility = View.GONE
                // Timing starts when the numbers appear, not when they are cleared 500 ms later.
                clickTime = System.currentTimeMillis()

                num1 = getRandomNumber(20, 90)
                num2 = getRandomNumber(20, 90)

                // Only one reroll is made when the two numbers match.
                if (num2 == num1) {
                    num2 = getRandomNumber(20, 90)
                }

                findViewById<AppCompatTextView>(R.id.tvOne).text = num1.toString()
                findViewById<AppCompatTextView>(R.id.tvTwo).text = num2.toString()

                // The numbers are only shown briefly, then cleared
                Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                    override fun run() {
                        findViewById<AppCompatTextView>(R.id.tvOne).text = ""
                        findViewById<AppCompatTextView>(R.id.tvTwo).text = ""
                    }
                }, 500)


            }
        }, 3000)

    }

    fun moveNext() {
        // Tapping in the last round ends the game; otherwise the next intro starts.
        if (iterationsDone >= iterations) {
            startActivity(Intent(this, ResultActivity::class.java).apply {
                // Integer average over all rounds. For example, a 2400 ms total over 5 rounds
                // sends 480.
                putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                putExtra("LEVEL", 14)
            })
            finish()
        } else {
            startAnimation()
        }
    }
}
