/*
 * Runs a reaction-time game: after a Lottie animation the player long-presses the hold button, a
 * four-cell white grid appears, and after a random 500 to 2500 ms one cell turns yellow and must
 * be tapped. Each round, control passes from startAnimation to the hold button's long-press
 * listener, then to setRecyclerView, then to ItemClickListener, which starts the next round; all
 * of them share the timing counters and the main-thread handler. Yellow taps add the elapsed time
 * to a running total and wrong taps add a 1500 ms penalty. When the rounds are done, the total
 * divided by the round count goes to ResultActivity.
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
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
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
import tech.alrator.reaction.adapter.FastClickAdapter
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.playSound

class FastClickActivity : AppCompatActivity() {
    private lateinit var fastClickAdapter: FastClickAdapter
    private val onItemClick by lazy { ItemClickListener() }
    /**
     * Backs the adapter in yellow rounds; every cell is -1 (Color.WHITE) except the one at
     * randomValue.
     */
    private var colorsList = ArrayList<Int>()
    /**
     * Backs the all-white grid shown while the player holds the button, before yellow appears.
     */
    private var arrayList = ArrayList<Int>()
    private var randomValue = 0
    /**
     * Timestamp the reaction is measured from; setRecyclerView(true) resets it when yellow
     * appears.
     */
    private var clickTime = 0L
    /**
     * Running total in ms over all rounds, penalties included, e.g. 300 + 400 + 350 + 500 + 450 +
     * 1500 penalty = 3500, reported as 3500 / 5 = 700.
     */
    private var timeTakenToClick = 0L
    private var randomdelay = 0L
    /**
     * Counts only rounds in which yellow was shown, so a wrong tap before the reveal does not use
     * up a round.
     */
    private var iterationsDone = 0
    var iterations = 5
    /**
     * Holds the pending yellow reveal and the post-penalty restart; refresh, penalty and onDestroy
     * clear it.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fast_click)

        this.loadBanner(findViewById(R.id.adView),findViewById(R.id.llAdViewTableGame), "GAME_SCREEN_AD")
        findViewById<AppCompatTextView>(R.id.tvLevel).text = ""
        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.title_fast_click)
        findViewById<AppCompatTextView>(R.id.tvInstructions).text = getString(R.string.instruction_fast_click)

        // Swallows clicks on the overlay background
        findViewById<View>(R.id.viewBg).setOnClickListener { }

        val btnStart = findViewById<AppCompatButton>(R.id.btnStart).apply {
            setOnClickListener {

                // Hides the banner for the rest of the game; refresh does not bring it back.
                this@FastClickActivity.findViewById<LinearLayout>(R.id.llAdViewTableGame).visibility = View.GONE
                this@FastClickActivity.findViewById<AdView>(R.id.adView).visibility = View.GONE

                visibility = View.GONE
                this@FastClickActivity.findViewById<AppCompatButton>(R.id.btnHoldFinger).visibility = View.VISIBLE
                startAnimation()
            }
        }

        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }

        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            // Clears the counters and pending reveal or restart, and returns to the Start button, so
            // the level label reads 0/5.
            handler.removeCallbacksAndMessages(null)
            clickTime = 0L
            timeTakenToClick = 0L
            iterations = 5
            iterationsDone = 0
            btnStart.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.l1GameFrame).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btnHoldFinger).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
        }


        // Returning true consumes the long press, so no ordinary click follows it.
        findViewById<AppCompatButton>(R.id.btnHoldFinger).setOnLongClickListener {
            // One hold per round: the button is enabled again when the next round's grid is shown.
            it.isEnabled = false
            findViewById<LinearLayout>(R.id.l1GameFrame).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            // The random wait keeps the player from anticipating when yellow appears.
            randomdelay = ((500..2500).random()).toLong()
            handler.postDelayed({ setRecyclerView(true) }, randomdelay)
            true
        }
    }

    /**
     * Starts a round: plays the animation over the grid, then shows a white grid, enables the hold
     * button and sets clickTime.
     */
    fun startAnimation() {
        val animationView = findViewById<LottieAnimationView>(R.id.animation_view)

        // INVISIBLE rather than GONE keeps the frame in layout, so its width is measured by the
        // time setRecyclerView reads it.
        findViewById<LinearLayout>(R.id.l1GameFrame).visibility = View.INVISIBLE
        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.INVISIBLE
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        animationView.visibility = View.VISIBLE
        animationView.playAnimation()
        // The listener is added on every round, so onAnimationEnd removes it to stop end callbacks
        // from piling up.
        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {}

            override fun onAnimationRepeat(p0: Animator) {}

            override fun onAnimationCancel(p0: Animator) {}

            override fun onAnimationEnd(p0: Animator) {
                findViewById<View>(R.id.viewBg).visibility = View.GONE
                animationView.removeAllAnimatorListeners()
                findViewById<LinearLayout>(R.id.l1GameFrame).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                setRecyclerView(false)
                findViewById<AppCompatButton>(R.id.btnHoldFinger).isEnabled = true
                clickTime = System.currentTimeMillis()
            }
        })
    }

    /**
     * With showYellow false, builds the all-white waiting grid; with true, counts the round,
     * restarts the timer and puts yellow in one random cell of the four. A new adapter and
     * GridLayoutManager are set each time.
     */
    fun setRecyclerView(showYellow: Boolean) {
        if (showYellow) {
            iterationsDone++
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
            // Restarts timing at the reveal, so the hold delay is not counted as reaction time.
            clickTime = System.currentTimeMillis()
            findViewById<View>(R.id.viewBg).visibility = View.GONE
            colorsList = arrayListOf(-1, -1, -1, -1)

            // Picks the yellow cell's index, 0 to 3 inclusive.
            randomValue = (0..3).random()
            colorsList[randomValue] = Color.YELLOW

            fastClickAdapter = FastClickAdapter(
                colorsList,
                findViewById<LinearLayout>(R.id.l1GameFrame).width / 3,
                onItemClick
            )
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                GridLayoutManager(this, 4)
            findViewById<RecyclerView>(R.id.recyclerView).adapter = fastClickAdapter
        } else {
            arrayList = arrayListOf(-1, -1, -1, -1)
            fastClickAdapter =
                FastClickAdapter(
                    arrayList,
                    findViewById<LinearLayout>(R.id.l1GameFrame).width / 3,
                    onItemClick
                )
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                GridLayoutManager(this, 4)
            findViewById<RecyclerView>(R.id.recyclerView).adapter = fastClickAdapter
        }
    }

    /**
     * Callback from the adapter; ItemClickListener treats num as the tapped cell's color value.
     */
    interface OnItemClick {
        fun onClick(num: Int)
    }

    inner class ItemClickListener : OnItemClick {
        /**
         * Yellow taps record the reaction and either finish the game or start the next round.
         * Other taps apply the penalty, then wait 2 s before doing the same.
         */
        override fun onClick(num: Int) {
            if (num == Color.YELLOW) {
                playSound(this@FastClickActivity, R.raw.bell)
                timeTakenToClick += (System.currentTimeMillis() - clickTime)
                // On the fifth yellow tap, iterationsDone is 5, so the average is computed over
                // all five rounds.
                if (iterationsDone >= iterations) {
                    Log.d("TIME_TAKEN", (timeTakenToClick / iterations).toInt().toString())
                    val intent = Intent(this@FastClickActivity, ResultActivity::class.java)
                    intent.putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                    // LEVEL 16 is the fixed value this activity passes to ResultActivity.
                    intent.putExtra("LEVEL", 16)
                    startActivity(intent)
                    finish()
                } else
                    startAnimation()
            } else {
                // Any tap on a non-yellow cell, including the all-white grid before yellow
                // appears, adds 1500 ms to the total. A yellow cell still pending is dropped, and
                // the grid and hold button ignore taps until the next round.
                handler.removeCallbacksAndMessages(null)
                // Replacing the adapter's listener with a no-op blocks further taps on this grid
                // until the next round's adapter is built.
                fastClickAdapter.onItemClick = object : OnItemClick { override fun onClick(num: Int) {} }
                findViewById<AppCompatButton>(R.id.btnHoldFinger).isEnabled = false
                timeTakenToClick += 1500
                Snackbar.make(findViewById(R.id.l1GameFrame), "Penalty +1.5sec", Snackbar.LENGTH_LONG).show()
                // Vibrates for 100 ms, using VibrationEffect on API 26 and higher and the older
                // millisecond call below that.
                val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(
                        VibrationEffect.createOneShot(
                            100,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    @Suppress("NewApi", "DEPRECATION")
                    v.vibrate(100)
                }
                findViewById<LinearLayout>(R.id.l1GameFrame).setBackgroundColor(
                    ContextCompat.getColor(
                        this@FastClickActivity,
                        android.R.color.holo_red_light
                    )
                )
                // The red flash uses its own Handler, so clearing `handler` does not cancel the
                // return to white.
                Handler(Looper.getMainLooper()).postDelayed({
                    findViewById<LinearLayout>(R.id.l1GameFrame).setBackgroundColor(
                        ContextCompat.getColor(
                            this@FastClickActivity,
                            android.R.color.white
                        )
                    )
                }, 200)

                // Waits 2 s after a wrong tap, then either ends the game or starts the next round.
                handler.postDelayed({
                    // Ends the game only if the wrong tap came after the last yellow reveal;
                    // earlier wrong taps lead to another round.
                    if (iterationsDone == iterations) {
                        Log.d("TIME_TAKEN", (timeTakenToClick / iterations).toInt().toString())
                        val intent = Intent(this@FastClickActivity, ResultActivity::class.java)
                        intent.putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                        intent.putExtra("LEVEL", 16)
                        startActivity(intent)
                        finish()
                    } else
                        startAnimation()
                }, 2000)
            }
        }
    }

    override fun onDestroy() {
        // Drops any pending reveal or restart, so none runs after the activity is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
