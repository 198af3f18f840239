/*
 * Runs a five-round visual memory game on a 4x4 grid, timing how long the player takes to find
 * four marked tiles each round. The start button shows the game frame and calls startAnimation,
 * whose Lottie end callback calls setRecyclerView; that picks four random positions, shows them
 * open, then closes every tile after 1500 ms and stamps clickTime. Taps come back through
 * onItemClick, which removes found positions from selectedItems and, once all four are found, adds
 * the round's time and either starts the next round or opens ResultActivity. The tile list,
 * selectedItems and the counters are shared by these main-thread callbacks.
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
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdView
import tech.alrator.reaction.R
import tech.alrator.reaction.adapter.VisualMemoryAdapter
import tech.alrator.reaction.model.VisualMemoryItem
import tech.alrator.reaction.utils.getRandomNumber
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.playSound
import tech.alrator.reaction.utils.vibrate

class VisualMemoryActivity : AppCompatActivity() {

    /**
     * Total rounds, which is also the divisor for the average time sent to ResultActivity.
     */
    var iterations: Int = 5
    /**
     * Counts rounds already started: the start button sets it to 1 and each completed round adds
     * one after choosing what comes next.
     */
    var iterationsDone: Int = 0
    /**
     * Time at which the tiles were last closed, so a round's duration runs from then until the
     * fourth dot is found.
     */
    var clickTime: Long = 0
    /**
     * Sum of all round durations in milliseconds.
     */
    var timeTakenToClick: Long = 0

    var list: ArrayList<VisualMemoryItem> = ArrayList()
    var visualMemoryAdapter: VisualMemoryAdapter? = null
    /**
     * Positions still to be found this round; onItemClick shrinks it and setSelectedList refills
     * it.
     */
    var selectedItems: ArrayList<Int> = ArrayList()

    val onItemClick = object : OnItemClick {
        override fun onClick(pos: Int) {
            // Any tapped tile is opened, whether it hides a dot or not.
            list[pos].isOpened = true
            visualMemoryAdapter?.notifyItemChanged(pos)

            if (selectedItems.contains(pos)) {
                playSound(this@VisualMemoryActivity, R.raw.bell)
                // Removing the position means a second tap on an already found dot falls to the
                // vibrate branch.
                selectedItems.remove(pos)

                if (selectedItems.isEmpty()) {
                    timeTakenToClick += (System.currentTimeMillis() - clickTime)
                    // The check comes before the increment, so with iterations at 5 a round ending
                    // at 1 through 4 starts another round, and the one ending at 5 finishes the
                    // game, giving five rounds.
                    if (iterationsDone < iterations) {
                        startAnimation()
                    } else {
                        val intent = Intent(this@VisualMemoryActivity, ResultActivity::class.java)
                        // Integer average per round, e.g. 6000 ms in total over 5 rounds gives
                        // 1200.
                        intent.putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                        intent.putExtra("LEVEL", 11)
                        startActivity(intent)
                        finish()
                    }

                    iterationsDone++
                    findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
                }
            } else {
                vibrate(this@VisualMemoryActivity)
            }
        }

    }

    interface OnItemClick {
        fun onClick(pos: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visual_memory);

        loadBanner(this, findViewById(R.id.adView), findViewById(R.id.llAdViewVisualMemory), "GAME_SCREEN_AD")

        findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.title_visual_memory)

        // The overlays swallow clicks so the grid beneath can't be tapped while they are shown
        findViewById<View>(R.id.viewBg).setOnClickListener {
            return@setOnClickListener
        }

        findViewById<View>(R.id.viewBg2).setOnClickListener {
            return@setOnClickListener
        }

        findViewById<AppCompatTextView>(R.id.tvInstructions).text = getString(R.string.level_eleven_instructions)

        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }

        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            // Restores the counters and the pre-game screen; the next start button tap begins
            // again at round 1.
            iterations = 5
            iterationsDone = 0
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
            clickTime = 0L
            timeTakenToClick = 0L

            findViewById<LinearLayout>(R.id.llGameFrame).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.VISIBLE
        }

        findViewById<AppCompatButton>(R.id.btnStart).setOnClickListener {
            findViewById<LinearLayout>(R.id.llAdViewVisualMemory).visibility = View.GONE
            findViewById<AdView>(R.id.adView).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llGameFrame).visibility = View.VISIBLE
            // Counts the first round before it starts, which is what onItemClick's check assumes.
            iterationsDone++
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
            startAnimation()
        }
    }

    /**
     * The viewBg overlay covers the grid while the animation plays, and the grid for the round is
     * built only when the animation ends.
     */
    fun startAnimation() {
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()

        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {

            }

            override fun onAnimationEnd(p0: Animator) {
                findViewById<View>(R.id.viewBg).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.GONE
                // A listener is added on every round, so dropping it here keeps later rounds from
                // calling setRecyclerView more than once.
                findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()
                setRecyclerView()
            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }
        })
    }

    private fun setRecyclerView() {
        // Posting to the frame reads its width on a later pass of the main loop, after the frame
        // has been made visible.
        findViewById<LinearLayout>(R.id.llGameFrame).post {
            // Both lists are cleared first because the previous round's found positions and tiles
            // are still stored.
            selectedItems.clear()
            list.clear()
            setSelectedList()

            // Show the selected tiles opened first
            for (i in 0..15) {
                if (selectedItems.contains(i)) {
                    list.add(VisualMemoryItem(isDot = true, isOpened = true))
                } else {
                    list.add(VisualMemoryItem(isDot = false, isOpened = false))
                }
            }

            // Each of the four columns gets a quarter of the frame, e.g. a 1000 px wide frame
            // gives 250 px tiles.
            val columnWidth = findViewById<LinearLayout>(R.id.llGameFrame).width / 4

            visualMemoryAdapter = VisualMemoryAdapter(list, columnWidth, onItemClick)
            findViewById<RecyclerView>(R.id.rvNumbers).layoutManager = GridLayoutManager(this, 4)
            findViewById<RecyclerView>(R.id.rvNumbers).adapter = visualMemoryAdapter

            // viewBg2 blocks taps during the 1500 ms preview, so the player cannot score while the
            // dots are visible.
            findViewById<View>(R.id.viewBg2).visibility = View.VISIBLE

            // After a short delay, close all tiles and start timing the player
            Handler(Looper.getMainLooper()).postDelayed({
                list.clear()
                for (i in 0..15) {
                    if (selectedItems.contains(i)) {
                        list.add(VisualMemoryItem(isDot = true, isOpened = false))
                    } else {
                        list.add(VisualMemoryItem(isDot = false, isOpened = false))
                    }
                }
                visualMemoryAdapter?.updateList(list)
                findViewById<View>(R.id.viewBg2).visibility = View.GONE
                // Timing starts only once the dots are hidden, so the preview time is never
                // counted.
                clickTime = System.currentTimeMillis()
            }, 1500)
        }
    }

    // Picks 4 distinct random tile positions out of 0..15
    fun setSelectedList() {
        // A value already chosen is discarded and the method calls itself again until four
        // distinct positions are stored.
        val randomNumber = getRandomNumber(0, 15)
        if (selectedItems.size < 4) {
            if (!selectedItems.contains(randomNumber)) {
                selectedItems.add(randomNumber)
            }
            setSelectedList()
        }
    }
}
