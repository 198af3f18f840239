/*
 * Runs a five-round tap game in which each round names a digit in words and shows the digits 1 to
 * 9 shuffled in a three-column grid. The start button calls startAnimation, whose Lottie animation
 * ends in setRecyclerView; that method counts the round, starts the timer and builds the grid, and
 * the adapter reports taps back through onItemClick. A correct tap adds its elapsed time and a
 * wrong one adds a flat 1500 ms, and either ends the round. After the last round the average goes
 * to ResultActivity as TIME_TAKEN with LEVEL 2.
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

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar

import tech.alrator.reaction.R
import tech.alrator.reaction.adapter.NumberAdapter
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.playSound
import tech.alrator.reaction.utils.stopCountdown

class FindNumberActivity : BaseActivity() {

    /**
     * Replaced with a fresh list every round, and the new grid's adapter is built on it.
     */
    private var numbersList = ArrayList<Int>()
    /**
     * Gives the word shown in tvNumberText for each digit 1 to 9; it is filled once in onCreate.
     */
    private val numberMap: HashMap<Int, String> = hashMapOf()

    var currentNum: Int = 0
    var clickTime: Long = 0
    var iterations: Int = 5
    /**
     * Incremented when a grid is built, so during a tap it already counts the round being played.
     */
    var iterationsDone:Int = 0
    var timeTakenToClick: Long = 0
    /**
     * Holds the 2 s wrong-tap delays so that refresh and onDestroy can clear them; the 200 ms
     * colour reset uses its own Handler and is not cleared.
     */
    private val handler = Handler(Looper.getMainLooper())

    interface OnItemClick {
        fun onClick(num: Int)
    }

    private var onItemClick = object : OnItemClick {
        override fun onClick(num: Int) {
            if (currentNum == num) {
                this@FindNumberActivity.playSound(R.raw.bell)
                // Time since the grid appeared: shown at 10000 and tapped at 10850 adds 850 ms.
                timeTakenToClick += (System.currentTimeMillis() - clickTime)
                // After the fifth round 5 >= 5 holds, so results open instead of another round.
                if (iterationsDone >= iterations) {
                    val intent = Intent(this@FindNumberActivity, ResultActivity::class.java)
                    // Integer average over all rounds: a 4250 ms total over 5 rounds gives 850.
                    intent.putExtra("TIME_TAKEN",(timeTakenToClick/iterations).toInt())
                    intent.putExtra("LEVEL", 2)
                    startActivity(intent)
                    finish()
                } else {
                    startAnimation()
                }
            } else {
                // A wrong tap adds the fixed penalty in place of its real elapsed time.
                timeTakenToClick += 1500
                Snackbar.make(findViewById<LinearLayout>(R.id.llGameFrame), "Penalty +1.5sec", Snackbar.LENGTH_LONG).show()
                // viewBg2 covers the grid so that no tap counts during the 2 s wait; it is hidden
                // again when the next animation ends or on refresh.
                findViewById<View>(R.id.viewBg2).isVisible = true
                val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(100L, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    @Suppress("DEPRECATION") vibrator.vibrate(100L)
                }
                findViewById<LinearLayout>(R.id.llGameFrame).setBackgroundColor(ContextCompat.getColor(this@FindNumberActivity, android.R.color.holo_red_light))
                // Flashes the frame red for 200 ms.
                Handler(Looper.getMainLooper()).postDelayed({
                    findViewById<LinearLayout>(R.id.llGameFrame).setBackgroundColor(ContextCompat.getColor(this@FindNumberActivity, android.R.color.white))
                }, 200)
                // After 2 s this makes the same end-or-next-round choice as a correct tap.
                handler.postDelayed({
                    if (iterationsDone == iterations) {
                        val intent = Intent(this@FindNumberActivity, ResultActivity::class.java)
                        intent.putExtra("TIME_TAKEN",(timeTakenToClick/iterations).toInt())
                        intent.putExtra("LEVEL", 2)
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
        // Shows "0/5" before the first round starts.
        findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
        setMapValues()
        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.title_find_number)
        loadBanner(findViewById<AdView>(R.id.adView), findViewById<LinearLayout>(R.id.llAdView), "GAME_SCREEN_AD")
        // Restarts from the start button with "0/5" and empty totals. A pending round and a running
        // countdown are dropped.
        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            handler.removeCallbacksAndMessages(null)
            stopCountdown(this)
            findViewById<View>(R.id.viewBg2).isVisible = false
            clickTime = 0
            timeTakenToClick = 0
            iterations = 5
            iterationsDone = 0
            findViewById<AppCompatButton>(R.id.btnStart).isVisible=true
            findViewById<LinearLayout>(R.id.llGameFrame).isVisible=false
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
        }
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }
        // Swallow touches so the views underneath can't be clicked
        findViewById<View>(R.id.viewBg).setOnClickListener { }
        findViewById<View>(R.id.viewBg2).setOnClickListener { }
        findViewById<AppCompatTextView>(R.id.tvInstructions).text = getString(R.string.level_two_instructions)
        // Hides the ad banner for the whole game.
        findViewById<AppCompatButton>(R.id.btnStart).setOnClickListener {
            findViewById<LinearLayout>(R.id.llAdView).isVisible=false
            findViewById<AdView>(R.id.adView).isVisible=false
            findViewById<AppCompatButton>(R.id.btnStart).isVisible=false
            startAnimation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending wrong-tap callback so that it can't start a round or ResultActivity
        // after the screen is gone.
        handler.removeCallbacksAndMessages(null)
    }

    private fun setRecyclerView() {

        // Counting first makes the label read "1/5" during the first round.
        ++iterationsDone
        findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"

        // The reaction timer starts here, before the grid is drawn.
        clickTime = System.currentTimeMillis()
        findViewById<View>(R.id.viewBg).isVisible = false
        findViewById<LinearLayout>(R.id.llGameFrame).isVisible = true
        numbersList = ArrayList()
        for (i in 1..9) {
            numbersList.add(i)
        }
        // The target is picked before the shuffle; because the list always holds all nine digits,
        // the tap check compares values and not positions.
        currentNum = (numbersList.random())
        findViewById<AppCompatTextView>(R.id.tvNumberText)?.text = numberMap[currentNum]
        numbersList.shuffle()
        // Posting waits for layout so that llGameFrame has a measured width; each cell gets a
        // third of it, for example 900 px gives 300 px cells.
        findViewById<LinearLayout>(R.id.llGameFrame).post {
            val adapter =
                NumberAdapter(numbersList, findViewById<LinearLayout>(R.id.llGameFrame).width / 3, onItemClick)
            findViewById<RecyclerView>(R.id.rvNumbers)?.apply {
                layoutManager = GridLayoutManager(this@FindNumberActivity, 3)
                this.adapter = adapter
            }
        }
    }

    /**
     * Covers the screen with viewBg while the animation plays, then builds the next round when it
     * ends.
     */
    fun startAnimation() {
        findViewById<View>(R.id.viewBg).isVisible = true
        findViewById<LottieAnimationView>(R.id.animation_view).isVisible = true
        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Each call adds a new listener, so clearing them here keeps a later play from
                // firing this round's setRecyclerView again.
                findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()
                findViewById<View>(R.id.viewBg2)?.isVisible = false
                setRecyclerView()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * Fixed digit words used by tvNumberText.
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
