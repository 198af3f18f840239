/*
 * Runs a color-matching reaction game in which each round shows a color name and a shuffled grid
 * of colored tiles, and the player taps the tile whose color the name gives. btnStart calls
 * startAnimation, and the animation's end callback calls setRecyclerView, which counts the round,
 * stamps clickTime and builds the grid. The OnItemClick handler then adds either the elapsed time
 * or a 1000 ms penalty to timeTakenToClick. Once the round where iterationsDone equals iterations
 * is answered, the per-round average goes to ResultActivity with LEVEL 4. The shared handler holds
 * the delayed next round, and refresh and onDestroy cancel it.
 */
package tech.alrator.reaction.activity

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar
import tech.alrator.reaction.R
import tech.alrator.reaction.adapter.ColorAdapter
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.playSound
import tech.alrator.reaction.utils.stopCountdown

class FindColorActivity : BaseActivity() {

    /**
     * Running total in milliseconds of reaction times plus penalties over all rounds; it is
     * divided by iterations only at the end.
     */
    var timeTakenToClick: Long = 0
    /**
     * Wall-clock start of the current round, set by setRecyclerView.
     */
    var clickTime: Long = 0
    private var colorsList = ArrayList<Int>()
    /**
     * Color int the player must tap; always one of the keys of colorMap.
     */
    var currentColor = 0
    /**
     * Incremented when a round is shown, not when it is answered, so it already equals iterations
     * while the last round is on screen.
     */
    var iterationsDone = 0
    private val colorMap =  HashMap<Int,String>()
    var iterations = 5
    /**
     * Kept as a field so that refresh and onDestroy can cancel a pending round advance.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var onItemClick = object: OnItemClick {
        override fun onClick(num: Int) {
            if (currentColor == num) {
                playSound(this@FindColorActivity, R.raw.bell)
                // Example: a round shown at 10,000 ms and tapped at 10,450 ms adds 450.
                timeTakenToClick += System.currentTimeMillis()  - clickTime
                if (iterationsDone == iterations) {
                    val intent = Intent(this@FindColorActivity, ResultActivity::class.java)
                    intent.putExtra("LEVEL", 4)
                    // Average per round using truncating Long division; for example, 2,503 ms over
                    // 5 rounds gives 500.
                    intent.putExtra("TIME_TAKEN", timeTakenToClick.div(iterations).toInt())
                    startActivity(intent)
                    finish()
                } else {
                    startAnimation()
                }

            } else {
                // Wrong color: one second penalty
                timeTakenToClick += 1000
                Snackbar.make(findViewById(R.id.llGameFrame), "Penalty +1sec", Snackbar.LENGTH_LONG).show()
                // The overlay blocks further taps until the next round's animation end hides it.
                findViewById<View>(R.id.viewBg2).visibility = View.VISIBLE

                val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibrator.vibrate(100)
                }

                findViewById<LinearLayout>(R.id.llGameFrame).setBackgroundColor(ContextCompat.getColor(this@FindColorActivity, android.R.color.holo_red_light))

                // This is a separate Handler, so clearing the field handler does not cancel the
                // background reset.
                Handler(Looper.getMainLooper()).postDelayed({
                    findViewById<LinearLayout>(R.id.llGameFrame).setBackgroundColor(ContextCompat.getColor(this@FindColorActivity, android.R.color.white))
                }, 200)

                // A missed round adds only the fixed 1000 ms, not its elapsed time, then ends the
                // same way as a correct tap after 2 s.
                handler.postDelayed({
                    if (iterationsDone == iterations) {
                        val intent = Intent(this@FindColorActivity, ResultActivity::class.java)
                        intent.putExtra("LEVEL", 4)
                        intent.putExtra("TIME_TAKEN", timeTakenToClick.div(iterations).toInt())
                        startActivity(intent)
                        finish()
                    } else {
                        startAnimation()
                    }
                }, 2000)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_number)

        findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"

        setMapValues()

        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.title_find_color)
        loadBanner(this@FindColorActivity, findViewById<AdView>(R.id.adView), findViewById<LinearLayout>(R.id.llAdView), "GAME_SCREEN_AD")

        // Returns to the pre-start state. The rounds begin again only when btnStart is pressed, so a
        // pending round and a running countdown are dropped.
        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            // Without this, a penalty timer posted before the reset could still start a round
            // afterwards.
            handler.removeCallbacksAndMessages(null)
            stopCountdown(this)
            findViewById<View>(R.id.viewBg2).visibility = View.GONE
            timeTakenToClick = 0
            clickTime = 0
            iterations = 5
            iterationsDone = 0
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llGameFrame).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
        }
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener { onBackPressed() }

        // Swallow clicks on the background overlays
        findViewById<View>(R.id.viewBg).setOnClickListener { }
        findViewById<View>(R.id.viewBg2).setOnClickListener { }

        findViewById<AppCompatTextView>(R.id.tvInstructions).text = getString(R.string.level_four_instructions)

        // Hides the ad and the button, then begins the first round through the countdown
        // animation.
        findViewById<AppCompatButton>(R.id.btnStart).setOnClickListener {
            findViewById<LinearLayout>(R.id.llAdView).visibility = View.GONE
            findViewById<AdView>(R.id.adView).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.GONE
            startAnimation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Sets up one round: updates the counter, starts the clock, picks a target and fills the grid.
     */
    private fun setRecyclerView() {
        iterationsDone += 1
        findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
        // Set before the grid is built in post, so layout delay counts toward the reaction time.
        clickTime = System.currentTimeMillis()
        findViewById<View>(R.id.viewBg).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llGameFrame).visibility = View.VISIBLE
        // A fresh copy of the keys each round, so shuffling never touches the map.
        colorsList = ArrayList(colorMap.keys)

        // The target is chosen before shuffling, so its name is random and its tile position is
        // random independently.
        currentColor = colorsList.random()
        findViewById<AppCompatTextView>(R.id.tvNumberText)?.text = colorMap[currentColor]

        colorsList.shuffle()

        // Posting waits until llGameFrame is laid out, so its width is known; a third of it is
        // passed to the adapter to match the three-column grid.
        findViewById<LinearLayout>(R.id.llGameFrame).post {
            val adapter = ColorAdapter(colorsList, findViewById<LinearLayout>(R.id.llGameFrame).width.div(3),onItemClick)
            findViewById<RecyclerView>(R.id.rvNumbers)?.apply {
                layoutManager = GridLayoutManager(this@FindColorActivity, 3)
                this.adapter = adapter
            }
        }
    }

    /**
     * Shows the blocking overlay and plays the countdown; the round only begins when the animation
     * ends.
     */
    fun startAnimation() {
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        // A listener is added on every call, so onAnimationEnd removes them all to make
        // setRecyclerView run once per animation.
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {

            }

            override fun onAnimationEnd(p0: Animator) {
                findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()
                findViewById<View>(R.id.viewBg2).visibility = View.GONE
                setRecyclerView()
            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }


        })
    }

    /**
     * Nine distinct colors, which fill a 3x3 grid.
     */
    private fun setMapValues() {
        colorMap[Color.RED] = "RED"
        colorMap[Color.GREEN] = "GREEN"
        colorMap[Color.GRAY] = "GRAY"
        colorMap[Color.BLUE] = "BLUE"
        colorMap[Color.YELLOW] = "YELLOW"
        colorMap[Color.parseColor("#A52A2A")] = "BROWN"
        colorMap[Color.parseColor("#FF1493")] = "PINK"
        colorMap[Color.parseColor("#FF8C00")] = "ORANGE"
        colorMap[Color.BLACK] = "BLACK"
    }

    /**
     * The click handler compares num with currentColor to decide between a hit and a penalty.
     */
    interface OnItemClick {
        fun onClick(num: Int)
    }
}
