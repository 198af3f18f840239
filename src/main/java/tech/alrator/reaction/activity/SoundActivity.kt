/*
 * Runs a five-round audio reaction test in which a countdown animation plays, a random sound
 * follows after a random delay, and the player taps the game frame once they hear it. myRunnable
 * plays the sound and records clickTime and soundPlayed. The frame's tap handler adds the measured
 * time to the total, or a 1000 ms penalty if the tap came before the sound. It then restarts the
 * countdown through startAnimation until the last round, when the per-round average goes to
 * ResultActivity as level 8. All state is shared through fields and is touched only from
 * main-thread callbacks.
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

class SoundActivity : AppCompatActivity() {

    /**
     * Created in onCreate on the main looper, and used to post and cancel myRunnable so a pending
     * sound can be withdrawn when a tap or a new countdown comes first.
     */
    private var handler: Handler? = null
    /**
     * Wall-clock milliseconds when the last sound began, which is where each reaction time is
     * measured from.
     */
    var clickTime: Long = 0
    private var iterations = 5
    var iterationsDone = 0
    /**
     * True from the moment the sound plays until the next tap, and decides whether that tap is
     * timed or penalised.
     */
    var soundPlayed = false
    /**
     * Running total in milliseconds of measured reaction times plus penalties across all rounds.
     */
    var timeTakenToClick = 0L
    /**
     * Raw resource ids that myRunnable picks from at random each round.
     */
    private var sounds = ArrayList<Int>()

    /**
     * Posted at the end of each countdown, so the sound and the start of timing happen in the same
     * step.
     */
    private var myRunnable: Runnable = object : Runnable {
        override fun run() {
            playSound(this@SoundActivity, sounds.random())
            soundPlayed = true
            clickTime = System.currentTimeMillis()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sound)
        // Must be set before any startAnimation call, because the animation listener posts through
        // it.
        handler = Handler(Looper.getMainLooper())
        loadBanner(
            this,
            findViewById(R.id.adView),
            findViewById(R.id.llAdViewSound),
            "GAME_SCREEN_AD"
        )

        // random() throws on an empty list, so these ids must be added before the first countdown
        // ends.
        sounds.add(R.raw.one)
        sounds.add(R.raw.two)
        sounds.add(R.raw.three)

        findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.titile_sound)

        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }
        findViewById<AppCompatTextView>(R.id.tvInstructions).text =
            getString(R.string.level_eight_instructions)
        // Swallows taps while the countdown overlay is shown
        findViewById<View>(R.id.viewBg).setOnClickListener {}

        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            // Cancels a sound that is still pending so it cannot fire into the reset game.
            handler?.removeCallbacks(myRunnable)
            clickTime = 0
            timeTakenToClick = 0
            iterations = 5
            iterationsDone = 0
            // A sound that has already played must not time the first tap of the next game.
            soundPlayed = false
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
            findViewById<AppCompatTextView>(R.id.tvStart).visibility = View.VISIBLE
        }

        // The game-frame tap listener is attached only here, so taps on the frame do nothing until
        // Start has been pressed.
        findViewById<AppCompatTextView>(R.id.tvStart).setOnClickListener {

            findViewById<LinearLayout>(R.id.llAdViewSound).visibility = View.GONE
            findViewById<AdView>(R.id.adView).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvStart).visibility = View.GONE
            startAnimation()

            findViewById<LinearLayout>(R.id.llGameFrame).setOnClickListener {
                // An early tap cancels the sound still pending, so it cannot play and set
                // soundPlayed for a round that is already counted.
                handler?.removeCallbacks(myRunnable)

                // Counted before the check, so the fifth tap falls into the else branch and ends
                // the game.
                iterationsDone++
                findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
                if (iterationsDone < iterations) {


                    if (soundPlayed) {
                        playSound(this,R.raw.bell)
                        soundPlayed = false;
                        // Example: the sound starts at 10000 ms and the tap lands at 10320 ms,
                        // which adds 320.
                        timeTakenToClick = timeTakenToClick + (System.currentTimeMillis() - clickTime)
                        startAnimation()
                    } else {
                        Snackbar.make(
                            findViewById(R.id.llGameFrame),
                            "Penalty +1sec",
                            Snackbar.LENGTH_LONG
                        ).show()
                        timeTakenToClick = timeTakenToClick + 1000
                        startAnimation()
                    }
                } else {

                    // The final round is scored the same way, but no new countdown is started.
                    if(soundPlayed) {
                        timeTakenToClick = timeTakenToClick + (System.currentTimeMillis() - clickTime)
                    } else {
                        Snackbar.make(
                            findViewById(R.id.llGameFrame),
                            "Penalty +1sec",
                            Snackbar.LENGTH_LONG
                        ).show()
                        timeTakenToClick = timeTakenToClick + 1000

                    }
                    val intent = Intent(this, ResultActivity::class.java)
                    // Integer average per round in milliseconds, so a total of 2600 over 5 rounds
                    // gives 520.
                    intent.putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                    intent.putExtra("LEVEL", 8)
                    startActivity(intent)
                    finish()
                }

            }
        }

    }


    /**
     * Shows the overlay and plays the countdown; when it ends, the overlay hides, the game frame
     * shows and the sound is scheduled between 500 and 3000 ms later.
     */
    fun startAnimation() {
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Drops any sound already queued, so at most one is pending per round.
                handler?.removeCallbacks(myRunnable)
            }

            override fun onAnimationEnd(animation: Animator) {
                // The listener removes itself, so each countdown's end fires it only once even
                // though every call adds a new one.
                findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()
                findViewById<View>(R.id.viewBg).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llGameFrame).visibility = View.VISIBLE
                handler?.postDelayed(myRunnable, getRandomNumber(500, 3000).toLong())
            }
            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
    }
}
