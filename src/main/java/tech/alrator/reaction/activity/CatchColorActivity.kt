/*
 * Runs a reaction game in which, after the player picks a 3x3 or 4x4 grid and presses Start, an
 * animation plays and then each round shows one green or red cell at a random position in a
 * RecyclerView grid. setRecyclerView draws a round: a red grid is a decoy that redraws itself
 * after 500 ms through myRunnable, while a green grid counts as a round and starts the timer in
 * clickTime. onItemClick scores each tap and either draws the next grid or, once the last green
 * grid is answered, opens ResultActivity with the average time per round. Every pending redraw is
 * posted on the shared handler, so clearing that handler is what stops a decoy chain or a queued
 * redraw.
 */
package tech.alrator.reaction.activity

import android.animation.Animator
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
import tech.alrator.reaction.adapter.ColorCatchAdapter
import tech.alrator.reaction.utils.getPx
import tech.alrator.reaction.utils.getRandomNumber
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.playSound

class CatchColorActivity : BaseActivity() {
    var handler: Handler? = null
    private var numberMap = hashMapOf<Int, String>()
    /**
     * Number of green rounds in a game, and also the divisor for the average time sent to
     * ResultActivity.
     */
    var iterations = 5
    /**
     * Counted when a green grid is drawn, not when it is tapped, so it reaches iterations as soon
     * as the last green grid appears.
     */
    var iterationsDone = 0
    private var currentNum = 0
    /**
     * Each round picks one of these at random, so about half of the grids drawn are red decoys.
     */
    private var colorOptions = arrayListOf(
        Color.GREEN, Color.RED
    )
    /**
     * gridSize is always set together with gridSpan as its square (9 with 3, 16 with 4), so the
     * grid fills complete rows.
     */
    private var gridSize = 9
    private var gridSpan = 3
    private var numbersList = arrayListOf<Int>()
    /**
     * Index of the colored cell in numbersList, compared with the tapped position in onClick.
     */
    var chosenPos = 0
    private var chosenColor = 0
    var clickTime = 0L
    /**
     * Running total in milliseconds of correct-tap times plus miss penalties.
     */
    var timeTakenToClick = 0L

    /**
     * A single instance is kept so that removeCallbacks can find and drop a queued decoy redraw.
     */
    var myRunnable: Runnable = object : Runnable {
        override fun run() {
            setRecyclerView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_catch_color)
        // All timed redraws go through this main-thread handler, so one
        // removeCallbacksAndMessages(null) cancels them together.
        handler = Handler(Looper.getMainLooper())
        loadBanner(
            this,
            findViewById(R.id.adView),
            findViewById(R.id.llAdViewCatchColor),
            "GAME_SCREEN_AD"
        )
        findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
        setMapValues()
        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.title_catch_color)
        findViewById<AppCompatTextView>(R.id.tvNumberText).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llGridSize).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tvThreeCrossThree).setOnClickListener {
            gridSize = 9
            gridSpan = 3
            findViewById<AppCompatTextView>(R.id.tvThreeCrossThree).setBackgroundResource(R.drawable.filled_rectangle_bg)
            findViewById<AppCompatTextView>(R.id.tvFourCrossFour).setBackgroundResource(R.drawable.empty_rectangle_bg)
            findViewById<AppCompatTextView>(R.id.tvThreeCrossThree).setPadding(
                10.getPx,
                10.getPx,
                10.getPx,
                10.getPx
            )
            findViewById<AppCompatTextView>(R.id.tvFourCrossFour).setPadding(
                10.getPx,
                10.getPx,
                10.getPx,
                10.getPx
            )
            findViewById<AppCompatTextView>(R.id.tvThreeCrossThree).setTextColor(Color.WHITE)
            findViewById<AppCompatTextView>(R.id.tvFourCrossFour).setTextColor(Color.BLACK)
        }
        findViewById<AppCompatTextView>(R.id.tvFourCrossFour).setOnClickListener {
            gridSize = 16
            gridSpan = 4
            findViewById<AppCompatTextView>(R.id.tvFourCrossFour).setBackgroundResource(R.drawable.filled_rectangle_bg)
            findViewById<AppCompatTextView>(R.id.tvThreeCrossThree).setBackgroundResource(R.drawable.empty_rectangle_bg)
            findViewById<AppCompatTextView>(R.id.tvThreeCrossThree).setPadding(
                10.getPx,
                10.getPx,
                10.getPx,
                10.getPx
            )
            findViewById<AppCompatTextView>(R.id.tvFourCrossFour).setPadding(
                10.getPx,
                10.getPx,
                10.getPx,
                10.getPx
            )
            findViewById<AppCompatTextView>(R.id.tvThreeCrossThree).setTextColor(Color.BLACK)
            findViewById<AppCompatTextView>(R.id.tvFourCrossFour).setTextColor(Color.WHITE)
        }
        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            // Resets the score and cancels a pending redraw. The next Start button press begins
            // from round 0.
            clickTime = 0L
            timeTakenToClick = 0L
            iterations = 5
            iterationsDone = 0
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llGameFrame).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
            chosenColor = 0
            chosenPos = 0
            // Clearing the handler drops a queued decoy redraw, a 1000 ms redraw after a miss, and
            // the 500 ms first draw after the animation.
            handler?.removeCallbacksAndMessages(null)
        }
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }
        // Swallows touches while the overlay is shown
        findViewById<View>(R.id.viewBg).setOnClickListener {
            return@setOnClickListener
        }

        findViewById<AppCompatTextView>(R.id.tvInstructions).text =
            getString(R.string.level_six_instructions)
        findViewById<AppCompatButton>(R.id.btnStart).setOnClickListener {
            findViewById<LinearLayout>(R.id.llAdViewCatchColor).visibility = View.GONE
            findViewById<AdView>(R.id.adView).visibility = View.GONE
            // Nothing in this activity shows llGridSize again, so the grid size chosen before the
            // first Start is kept after a refresh.
            findViewById<LinearLayout>(R.id.llGridSize).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.GONE
            // The game frame only becomes visible once the animation ends.
            startAnimation()
        }
    }

    fun setRecyclerView() {
        chosenColor = colorOptions.random()
        if (chosenColor == Color.GREEN) {
            // With iterations at 5, the fifth green grid sets this to 5, so the tap on that grid
            // ends the game.
            iterationsDone++
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
        } else {
            // A red cell is a decoy and gets replaced after a short delay
            handler?.removeCallbacks(myRunnable)
            // Removing first keeps at most one myRunnable queued; red grids then chain every 500
            // ms until a green one is drawn, which posts nothing.
            handler?.postDelayed(myRunnable, 500L)
        }
        // A new list is built each round; every cell except chosenPos holds -1.
        numbersList = arrayListOf()
        for (i in 0 until gridSize) {
            numbersList.add(-1)
        }
        chosenPos = getRandomNumber(0, gridSize - 1)
        numbersList[chosenPos] = chosenColor
        // The adapter is built inside post so the frame width is read on a later main-thread turn
        // rather than immediately; cell width is that width divided by gridSpan, for example 900
        // px over 3 gives 300 px.
        findViewById<LinearLayout>(R.id.llGameFrame).post {
            val colorCatchAdapter = ColorCatchAdapter(
                numbersList,
                (findViewById<LinearLayout>(R.id.llGameFrame).width / gridSpan),
                onItemClick
            )
            findViewById<RecyclerView>(R.id.rvNumbers)?.apply {
                layoutManager =
                    GridLayoutManager(this@CatchColorActivity, gridSpan)
                adapter = colorCatchAdapter
            }
        }
        if (chosenColor == Color.GREEN) {
            // The timer starts when the grid is requested, before the posted adapter setup has
            // run.
            clickTime = System.currentTimeMillis()
        }
    }

    /**
     * Passed to ColorCatchAdapter, which reports the tapped cell's value and position through it.
     */
    interface OnItemClick {
        fun onClick(num: Int, pos: Int)
    }

    private var onItemClick = object : OnItemClick {
        override fun onClick(num: Int, pos: Int) {
            // A tap counts only if the cell holds green and is at chosenPos; every other call is
            // treated as a miss.
            if (Color.GREEN == num && pos == chosenPos) {
                playSound(R.raw.bell)
                // A redraw still pending from a wrong tap in this round is dropped.
                handler?.removeCallbacksAndMessages(null)
                // A correct tap 400 ms after clickTime adds 330 ms to the total.
                timeTakenToClick += System.currentTimeMillis() - clickTime - 70
                if (iterationsDone == iterations) {
                    val intent = Intent(this@CatchColorActivity, ResultActivity::class.java)
                    // Integer average over all rounds: a total of 2000 ms over 5 rounds sends 400.
                    intent.putExtra("TIME_TAKEN", (timeTakenToClick / (iterations)).toInt())
                    intent.putExtra("LEVEL", 6)
                    startActivity(intent)
                    finish()
                } else {
                    setRecyclerView()
                }
            } else {
                // A wrong tap stops the decoy chain and an earlier wrong tap's callback, so the
                // 1000 ms callback below is the only thing that draws the next grid.
                handler?.removeCallbacksAndMessages(null)
                // Each miss adds 500 ms to the total, which is 100 ms on a 5-round average.
                timeTakenToClick += 500
                Snackbar.make(
                    findViewById<LinearLayout>(R.id.llGameFrame),
                    "Penalty +0.5sec",
                    Snackbar.LENGTH_LONG
                ).show()
                val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                // VibrationEffect needs API 26; older devices use the plain duration overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    v.vibrate(100)
                }
                // The frame flashes red and returns to white after 200 ms; that reset is posted on
                // a separate Handler, so clearing handler does not cancel it.
                findViewById<LinearLayout>(R.id.llGameFrame).setBackgroundColor(
                    ContextCompat.getColor(
                        this@CatchColorActivity,
                        android.R.color.holo_red_light
                    )
                )
                Handler(Looper.getMainLooper()).postDelayed({
                    findViewById<LinearLayout>(R.id.llGameFrame).setBackgroundColor(
                        ContextCompat.getColor(
                            this@CatchColorActivity,
                            android.R.color.white
                        )
                    )
                }, 200)
                // A missed green grid is already counted in iterationsDone but adds no reaction
                // time, and the game ends here if it was the last green grid; otherwise a fresh
                // grid is drawn.
                handler?.postDelayed({
                    if (iterationsDone == iterations) {
                        val intent = Intent(this@CatchColorActivity, ResultActivity::class.java)
                        intent.putExtra("TIME_TAKEN", (timeTakenToClick / (iterations)).toInt())
                        intent.putExtra("LEVEL", 6)
                        startActivity(intent)
                        finish()
                    } else {
                        setRecyclerView()
                    }
                }, 1000)
            }
        }
    }

    /**
     * Shows viewBg over the screen to absorb taps while the countdown animation plays.
     */
    private fun startAnimation() {
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Start adds a new listener on every press, so removing all listeners here keeps
                // an old one from firing on a later run.
                findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()
                findViewById<View>(R.id.viewBg).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llGameFrame).visibility = View.VISIBLE
                // Posted on handler so a refresh during this 500 ms cancels the first draw.
                handler?.postDelayed({
                    setRecyclerView()
                }, 500)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }

    /**
     * Fills numberMap with the words for 1 through 9; it is called once, from onCreate.
     */
    private fun setMapValues() {
        numberMap[1] = "ONE"
        numberMap[2] = "TWO"
        numberMap[3] = "THREE"
        numberMap[4] = "FOUR"
        numberMap[5] = "FIVE"
        numberMap[6] = "SIX"
        numberMap[7] = "SEVEN"
        numberMap[8] = "EIGHT"
        numberMap[9] = "NINE"
    }
}
