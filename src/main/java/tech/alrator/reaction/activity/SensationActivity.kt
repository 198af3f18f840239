/*
 * Runs a vibration reaction-time game of five rounds and sends the average time per tap to
 * ResultActivity. Pressing Start hides the ads and starts a Lottie animation. When the animation
 * ends, the game frame appears and myRunnable is posted after a random delay. myRunnable vibrates
 * the phone and records the time. The next tap on the frame cancels any pending vibration. It then
 * scores the round from that timestamp, or adds a penalty if no vibration has happened yet, and
 * starts the next round. All timing state lives in the activity's fields, and the refresh button
 * clears it.
 */
package tech.alrator.reaction.activity

import android.animation.Animator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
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

class SensationActivity : AppCompatActivity() {

    /**
     * clickTime is the wall-clock moment of the latest vibration, set by myRunnable.
     * timeTakenToClick adds up reaction times and penalties across rounds, in milliseconds.
     */
    var clickTime = 0L
    var timeTakenToClick = 0L

    /**
     * iterations is the number of taps in a game. iterationsDone counts the taps so far and drives
     * both the "done/total" label and the point where the result is sent.
     */
    var iterations = 5
    var iterationsDone = 0
    /**
     * Runs on the main looper after a random delay: it vibrates for 100 ms, marks the stimulus as
     * given and stamps the time the reaction is measured from.
     */
    private var myRunnable: Runnable = object : Runnable {
        override fun run() {
            val vibrator: Vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            // VibrationEffect exists only from API 26 (O), so older devices fall back to the
            // overload that takes milliseconds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) vibrator.vibrate(
                VibrationEffect.createOneShot(
                    100,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            ) else vibrator.vibrate(100)
            vibrated = true
            clickTime = System.currentTimeMillis()
        }
    }

    /**
     * vibrated is true only between the vibration firing and the next tap, and a tap made while it
     * is false counts as early.
     */
    var vibrated = false
    var handler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sound)
        handler = Handler(Looper.getMainLooper())
        loadBanner(
            this,
            findViewById<AdView>(R.id.adView),
            findViewById<LinearLayout>(R.id.llAdViewSound),
            "GAME_SCREEN_AD"
        )
        findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.title_sensation)
        findViewById<AppCompatTextView>(R.id.tvInstructions).text =
            getString(R.string.level_nine_instructions)

        // An empty listener still makes the overlay clickable, so while it is visible it takes
        // taps itself instead of letting them pass to views under it.
        findViewById<View>(R.id.viewBg).setOnClickListener { }
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }
        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            // Drop any pending vibration so it can't fire and set vibrated after the reset.
            handler?.removeCallbacks(myRunnable);

            clickTime = 0;
            timeTakenToClick = 0;
            iterations = 5;
            iterationsDone = 0;
            // A vibration that has already fired must not time the first tap of the next game.
            vibrated = false;
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
            findViewById<AppCompatTextView>(R.id.tvStart).visibility = View.VISIBLE
        }
        findViewById<AppCompatTextView>(R.id.tvStart).setOnClickListener {
            findViewById<LinearLayout>(R.id.llAdViewSound).visibility = View.GONE
            findViewById<AdView>(R.id.adView).visibility = View.GONE

            findViewById<AppCompatTextView>(R.id.tvStart).visibility = View.GONE

            startAnimation()

            // The tap listener is installed only after Start is pressed. Cancelling the pending
            // vibration first means an early tap stops this round's stimulus before a new round
            // schedules another.
            findViewById<LinearLayout>(R.id.llGameFrame).setOnClickListener {
                handler?.removeCallbacks(myRunnable);

                iterationsDone++
                findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
                if (iterationsDone < iterations) {
                    // Example: a vibration at 10000 ms and a tap at 10320 ms add 320, while
                    // tapping before the vibration adds a fixed 1000 instead.
                    if (vibrated) {
                        playSound(this, R.raw.bell)
                        vibrated = false

                        timeTakenToClick += (System.currentTimeMillis() - clickTime)

                        startAnimation()
                    } else {
                        Snackbar.make(
                            findViewById<LinearLayout>(R.id.llGameFrame),
                            "Penalty +1sec",
                            Snackbar.LENGTH_LONG
                        )
                            .show()

                        timeTakenToClick += 1000

                        startAnimation()
                    }
                } else {
                    if (vibrated) {
                        timeTakenToClick += (System.currentTimeMillis() - clickTime)
                    } else {
                        Snackbar.make(
                            findViewById<LinearLayout>(R.id.llGameFrame),
                            "Penalty +1sec",
                            Snackbar.LENGTH_LONG
                        )
                            .show()

                        timeTakenToClick += 1000
                    }

                    val intent = Intent(this, ResultActivity::class.java)
                    // This is an integer average per tap: taps of 300, 250, early, 400 and 350
                    // total 2300, so 460 is sent, and Long division truncates any remainder before
                    // toInt.
                    intent.putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                    intent.putExtra("LEVEL", 9)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    /**
     * Shows the overlay and replays the animation. Each call attaches a fresh listener, and the
     * round's vibration is scheduled only when the animation ends.
     */
    fun startAnimation() {
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
                // Cancels any vibration still pending, so none can fire while the animation plays.
                handler?.removeCallbacks(myRunnable)
            }

            override fun onAnimationEnd(p0: Animator?) {
                // Every startAnimation adds a listener, so removing them here stops them piling
                // up; without this, later rounds would schedule several vibrations.
                findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()

                findViewById<View>(R.id.viewBg).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llGameFrame).visibility = View.VISIBLE
                // The delay in milliseconds comes from getRandomNumber(500, 3000), so the player
                // cannot predict when the vibration will come.
                handler?.postDelayed(myRunnable, getRandomNumber(500, 3000).toLong())
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationRepeat(p0: Animator?) {

            }

        })
    }
}
