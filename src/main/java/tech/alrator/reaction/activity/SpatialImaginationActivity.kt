/*
 * Runs a timed pattern-comparison game: each round plays a Lottie animation, then shows two
 * pattern images, the second always rotated, and the player taps equal or not equal.
 * startAnimation drives each round, and its end callback fills the images through updateImageView
 * and setSecondImageView, advances the round counter and starts the click timer. The two answer
 * listeners add either the measured reaction time or a 2000 ms penalty to a running total. They
 * then start the next round or, after the last one, pass the average to ResultActivity. The
 * refresh button resets the shared counters and cancels pending posts on handler.
 */
package tech.alrator.reaction.activity

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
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
 * All round state lives in fields, so the refresh button restarts a game in place instead of
 * recreating the activity.
 */
class SpatialImaginationActivity : AppCompatActivity() {
    /**
     * Wall-clock millis at the moment the answer buttons are re-enabled; a correct answer's
     * reaction time is measured from here.
     */
    private var clickTime = 0L
    /**
     * Counts rounds whose images are on screen; it goes up when the intro animation ends, so
     * during the last round it already equals iterations.
     */
    private var iterationsDone = 0
    /**
     * Running total in milliseconds of correct-answer reaction times plus 2000 ms for each wrong
     * answer.
     */
    private var timeTakenToClick = 0L
    /**
     * Number of rounds per game and also the divisor for the average time.
     */
    private var iterations = 5
    /**
     * Main-thread handler for the delayed next-round step after a wrong answer, kept as a field so
     * refresh and onDestroy can cancel it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Lint is silenced because the level text is built as "$iterationsDone/$iterations" in code
     * rather than from a string resource.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spatial_imagination)
        loadBanner(this,
            findViewById(R.id.adView),
            findViewById(R.id.llAdViewTableGame),
            "GAME_SCREEN_AD")

        // The level text stays blank until the first animation ends or refresh writes "0/5".
        findViewById<AppCompatTextView>(R.id.tvLevel).text = ""
        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.title_spatial_imagination)
        findViewById<AppCompatTextView>(R.id.tvInstructions).text = getString(R.string.instruction_spatial_imagination)

        // An empty listener still makes the overlay clickable, so while it is shown during the
        // animation, taps land on it and not on the buttons beneath.
        findViewById<View>(R.id.viewBg).setOnClickListener {
            // Block
        }

        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }
        // Hides the ad and the start button so they cannot cover or restart the game, then begins
        // round one.
        findViewById<AppCompatButton>(R.id.btnStart).setOnClickListener {
            findViewById<LinearLayout>(R.id.llAdViewTableGame).visibility = View.GONE
            findViewById<AdView>(R.id.adView).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.INVISIBLE
            startAnimation()
        }
        // Returns the screen to its pre-start state without leaving the activity.
        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.VISIBLE
            findViewById<AppCompatImageButton>(R.id.btnEqual).visibility = View.VISIBLE
            findViewById<AppCompatImageButton>(R.id.btnNotEqual).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.INVISIBLE
            findViewById<View>(R.id.viewContainer1).visibility = View.INVISIBLE
            findViewById<View>(R.id.viewContainer2).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.ivImage1).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.ivImage2).visibility = View.INVISIBLE
            // Zeroing all three counters keeps the average of a new game free of the old game's
            // time.
            iterationsDone = 0
            clickTime=0
            timeTakenToClick = 0
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
            // Drops any pending delayed next-round post, so a wrong answer given just before
            // refresh cannot start a round afterwards. The 200 ms flash reset uses its own Handler
            // and is not cleared here.
            handler.removeCallbacksAndMessages(null)
        }

        findViewById<AppCompatImageButton>(R.id.btnEqual).setOnClickListener {
            // Both buttons are disabled at once so a second tap cannot add time twice or launch a
            // second round; onAnimationEnd re-enables them.
            findViewById<AppCompatImageButton>(R.id.btnEqual).isEnabled = false
            findViewById<AppCompatImageButton>(R.id.btnNotEqual).isEnabled = false
            // Each tag holds the drawable id set in updateImageView or setSecondImageView, so this
            // compares patterns by value and ignores the rotation.
            if (findViewById<ImageView>(R.id.ivImage1).tag == findViewById<ImageView>(R.id.ivImage2).tag) {
                playSound(this, R.raw.bell)
                // For example, buttons enabled at 10000 and tapped at 10750 adds 750 ms.
                timeTakenToClick += System.currentTimeMillis() - clickTime
                // Because iterationsDone was raised when this round's images appeared, it reaches
                // 5 during the fifth round, and the game ends right after that answer.
                if (iterationsDone >= iterations) {
                    Log.d("TIME_TAKEN", (timeTakenToClick / iterations).toInt().toString())
                    val intent = Intent(this, ResultActivity::class.java)
                    // Long division truncates: five rounds totalling 4003 ms send 800. A game of
                    // 800, 900, a wrong answer (2000), 700 and 600 sends 1000.
                    intent.putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                    intent.putExtra("LEVEL", 24)
                    startActivity(intent)
                    finish()
                } else {
                    startAnimation()
                }

            } else {
                // A wrong answer adds a fixed 2000 ms instead of the measured time, no matter how
                // fast the tap was.
                timeTakenToClick +=2000
                Snackbar.make(findViewById(R.id.gameFrame),"Penalty +2sec",Snackbar.LENGTH_LONG).show()
                // API 26 and later take a VibrationEffect; older versions use the plain
                // millisecond overload. Both vibrate for 100 ms.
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
                // Flashes the game area red, and the post below turns it white again after 200 ms.
                findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        android.R.color.holo_red_light
                    )
                )
                Handler(Looper.getMainLooper()).postDelayed({
                    findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(
                        ContextCompat.getColor(this, android.R.color.white)
                    )
                }, 200)
                // Waits 2000 ms so the flash and snackbar are seen before the next animation
                // starts. If this was the fifth round, the result screen opens instead.
                handler.postDelayed({
                    if (iterationsDone == iterations) {
                        Log.d("TIME_TAKEN", (timeTakenToClick / iterations).toInt().toString())
                        val intent = Intent(this, ResultActivity::class.java)
                        intent.putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                        intent.putExtra("LEVEL", 24)
                        startActivity(intent)
                        finish()
                    } else {
                        startAnimation()
                    }
                }, 2000)
            }

        }
        // Mirrors the equal button with the test inverted; timing, penalty and end-of-game
        // handling are the same.
        findViewById<AppCompatImageButton>(R.id.btnNotEqual).setOnClickListener {
            findViewById<AppCompatImageButton>(R.id.btnEqual).isEnabled = false
            findViewById<AppCompatImageButton>(R.id.btnNotEqual).isEnabled = false
            // A rotated copy of the same pattern has the same tag, so it counts as equal here.
            if (findViewById<ImageView>(R.id.ivImage1).tag != findViewById<ImageView>(R.id.ivImage2).tag) {
                playSound(this, R.raw.bell)
                timeTakenToClick += System.currentTimeMillis() - clickTime
                if (iterationsDone >= iterations) {
                    Log.d("TIME_TAKEN", (timeTakenToClick / iterations).toInt().toString())
                    val intent = Intent(this, ResultActivity::class.java)
                    intent.putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                    intent.putExtra("LEVEL", 24)
                    startActivity(intent)
                    finish()
                } else {
                    startAnimation()
                }
            } else {
                timeTakenToClick +=2000
                Snackbar.make(findViewById(R.id.gameFrame),"Penalty +2sec",Snackbar.LENGTH_LONG).show()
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
                        ContextCompat.getColor(this, android.R.color.white)
                    )
                }, 200)
                handler.postDelayed({
                    if (iterationsDone == iterations) {
                        Log.d("TIME_TAKEN", (timeTakenToClick / iterations).toInt().toString())
                        val intent = Intent(this, ResultActivity::class.java)
                        intent.putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                        intent.putExtra("LEVEL", 24)
                        startActivity(intent)
                        finish()
                    } else {
                        startAnimation()
                    }
                }, 2000)
            }
        }
    }


    /**
     * Starts one round: shows the blocking overlay and the animation, hides the game area, and
     * leaves all round setup to the end callback.
     */
    fun startAnimation(){
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.INVISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        // A new listener is added on every call, so it must remove itself when it fires.
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                findViewById<View>(R.id.viewBg).visibility = View.GONE
                // Without this, listeners from earlier rounds would stay attached, and one
                // animation end would advance the counter and redraw the images several times.
                findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()
                updateImageView()
                visibleView()
                // The counter goes up after the images are set, so "1/5" appears when the first
                // pair does.
                iterationsDone += 1
                findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
                findViewById<AppCompatImageButton>(R.id.btnEqual).isEnabled = true
                findViewById<AppCompatImageButton>(R.id.btnNotEqual).isEnabled = true
                // The timer starts only once the images are visible and the buttons are live, so
                // the animation time is not counted.
                clickTime = System.currentTimeMillis()
            }

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * Pending delayed posts would otherwise run after the activity is gone and touch its views or
     * launch ResultActivity.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Picks one of nine patterns for the first image uniformly, stores its drawable id as the tag,
     * then fills the second image.
     */
    private fun updateImageView() {
        val randomNumber = (1..9).random()
        when (randomNumber) {
            1 -> {
                findViewById<ImageView>(R.id.ivImage1).setImageResource(R.drawable.ic_pattern_one)
                // The tag must be set before setSecondImageView runs, because that method's
                // fallback branch casts this tag to Int.
                findViewById<ImageView>(R.id.ivImage1).tag = R.drawable.ic_pattern_one
                setSecondImageView()
            }

            2 -> {
                findViewById<ImageView>(R.id.ivImage1).setImageResource(R.drawable.ic_pattern_two)
                findViewById<ImageView>(R.id.ivImage1).tag = R.drawable.ic_pattern_two
                setSecondImageView()

            }

            3 -> {
                findViewById<ImageView>(R.id.ivImage1).setImageResource(R.drawable.ic_pattern_three)
                findViewById<ImageView>(R.id.ivImage1).tag = R.drawable.ic_pattern_three
                setSecondImageView()

            }

            4 -> {
                findViewById<ImageView>(R.id.ivImage1).setImageResource(R.drawable.ic_pattern_four)
                findViewById<ImageView>(R.id.ivImage1).tag = R.drawable.ic_pattern_four
                setSecondImageView()
            }
            5-> {
                findViewById<ImageView>(R.id.ivImage1).setImageResource(R.drawable.ic_pattern_five)
                findViewById<ImageView>(R.id.ivImage1).tag = R.drawable.ic_pattern_five
                setSecondImageView()
            }
            6 -> {
                findViewById<ImageView>(R.id.ivImage1).setImageResource(R.drawable.ic_pattern_six)
                findViewById<ImageView>(R.id.ivImage1).tag = R.drawable.ic_pattern_six
                setSecondImageView()
            }

            7 -> {
                findViewById<ImageView>(R.id.ivImage1).setImageResource(R.drawable.ic_pattern_seven)
                findViewById<ImageView>(R.id.ivImage1).tag = R.drawable.ic_pattern_seven
                setSecondImageView()
            }

            8 -> {
                findViewById<ImageView>(R.id.ivImage1).setImageResource(R.drawable.ic_pattern_eight)
                findViewById<ImageView>(R.id.ivImage1).tag = R.drawable.ic_pattern_eight
                setSecondImageView()
            }

            9 -> {
                findViewById<ImageView>(R.id.ivImage1).setImageResource(R.drawable.ic_pattern_nine)
                findViewById<ImageView>(R.id.ivImage1).tag = R.drawable.ic_pattern_nine
                setSecondImageView()
            }
        }
    }

    /**
     * Shows both image containers, both images, both answer buttons and the game area in one step
     * after the images are set.
     */
    private fun visibleView() {
        findViewById<View>(R.id.viewContainer1).visibility = View.VISIBLE
        findViewById<View>(R.id.viewContainer2).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivImage1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivImage2).visibility = View.VISIBLE
        findViewById<AppCompatImageButton>(R.id.btnEqual).visibility = View.VISIBLE
        findViewById<AppCompatImageButton>(R.id.btnNotEqual).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.VISIBLE
    }

    /**
     * Draws from 1..15: 1 to 9 pick a fixed pattern, and 10 to 15 copy the first. If the first is
     * pattern three, a draw of 3 or 10 to 15 matches, which is 7 of 15 draws, about 47%.
     */
    private fun setSecondImageView() {
        val randomNumber = (1..15).random()
        when (randomNumber) {
            1 -> {
                findViewById<ImageView>(R.id.ivImage2).setImageResource(R.drawable.ic_pattern_one)
                findViewById<ImageView>(R.id.ivImage2).tag = R.drawable.ic_pattern_one

            }

            2 -> {
                findViewById<ImageView>(R.id.ivImage2).setImageResource(R.drawable.ic_pattern_two)
                findViewById<ImageView>(R.id.ivImage2).tag = R.drawable.ic_pattern_two

            }

            3 -> {
                findViewById<ImageView>(R.id.ivImage2).setImageResource(R.drawable.ic_pattern_three)
                findViewById<ImageView>(R.id.ivImage2).tag = R.drawable.ic_pattern_three

            }

            4 -> {
                findViewById<ImageView>(R.id.ivImage2).setImageResource(R.drawable.ic_pattern_four)
                findViewById<ImageView>(R.id.ivImage2).tag = R.drawable.ic_pattern_four

            }

            5 -> {
                findViewById<ImageView>(R.id.ivImage2).setImageResource(R.drawable.ic_pattern_five)
                findViewById<ImageView>(R.id.ivImage2).tag = R.drawable.ic_pattern_five
            }

            6 -> {
                findViewById<ImageView>(R.id.ivImage2).setImageResource(R.drawable.ic_pattern_six)
                findViewById<ImageView>(R.id.ivImage2).tag = R.drawable.ic_pattern_six

            }

            7 -> {
                findViewById<ImageView>(R.id.ivImage2).setImageResource(R.drawable.ic_pattern_seven)
                findViewById<ImageView>(R.id.ivImage2).tag = R.drawable.ic_pattern_seven

            }

            8 -> {
                findViewById<ImageView>(R.id.ivImage2).setImageResource(R.drawable.ic_pattern_eight)
                findViewById<ImageView>(R.id.ivImage2).tag = R.drawable.ic_pattern_eight

            }

            9 -> {
                findViewById<ImageView>(R.id.ivImage2).setImageResource(R.drawable.ic_pattern_nine)
                findViewById<ImageView>(R.id.ivImage2).tag = R.drawable.ic_pattern_nine

            }
            else -> {
                // Copy the first pattern so both images match
                findViewById<ImageView>(R.id.ivImage2).setImageResource(findViewById<ImageView>(R.id.ivImage1).tag as Int)
                // Copying the tag as well lets the equality check in the answer listeners treat
                // this as a match.
                findViewById<ImageView>(R.id.ivImage2).tag = findViewById<ImageView>(R.id.ivImage1).tag
            }

        }
        // The angle is always 90, 180 or 270, never 0, so a matching pair never looks identical at
        // a glance.
        val rotation = listOf(90f,180f,270f)
        val randomRotation = (0..2).random()
        findViewById<ImageView>(R.id.ivImage2).rotation = rotation[randomRotation]
    }


}
