/*
 * Runs a timed game in which the player taps the numbers 1 to 16 in ascending order on a shuffled
 * four-column grid. Start hides the banner and shows the game frame, then a Lottie animation plays
 * behind a click-swallowing overlay. When the animation ends, the grid is built after layout and
 * the clock starts. Taps come back through onItemClick, which moves to the next number on a
 * correct tap and flashes the frame red with a vibration on a wrong one. After 16, the elapsed
 * milliseconds and level 10 go to ResultActivity.
 */
package tech.alrator.reaction.activity

import android.animation.Animator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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

import java.util.Collections

import tech.alrator.reaction.R
import tech.alrator.reaction.adapter.TableGameAdapter
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.playSound
import tech.alrator.reaction.utils.vibrate

class TableGameActivity : AppCompatActivity() {

    /**
     * Filled once in onCreate and reshuffled in place each time the grid is built, so every start
     * gets a new order of the same 16 values.
     */
    private var numbersList = ArrayList<Int>()
    private lateinit var tableGameAdapter: TableGameAdapter
    /**
     * The number the player must tap next, from 1 up to 16; each correct tap moves it forward by
     * one.
     */
    var currentNum = 1
    /**
     * Wall-clock milliseconds when the grid appeared; the final time is measured from here.
     */
    var clickTime: Long = 0
    var timeTakenToClick: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_table_game)

        //adView
        val adView = findViewById<AdView>(R.id.adView)
        val llAdViewTableGame = findViewById<LinearLayout>(R.id.llAdViewTableGame)
        loadBanner(this, adView, llAdViewTableGame, "GAME_SCREEN_AD")

        //game level
        findViewById<AppCompatTextView>(R.id.tvLevel).text = ""

        //screen title
        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.title_table_game)

        //swallow clicks on the animation overlay
        findViewById<View>(R.id.viewBg).setOnClickListener {}

        //set level purpose
        findViewById<AppCompatTextView>(R.id.tvInstructions).text = getString(R.string.level_ten_instructions)

        //initialize integer numbers
        for(num in 1 until 17) numbersList.add(num)

        // This also starts a fresh round after refresh, because refresh puts this button back on
        // screen.
        findViewById<AppCompatButton>(R.id.btnStart).setOnClickListener {
            findViewById<LinearLayout>(R.id.llAdViewTableGame).visibility = View.GONE
            findViewById<AdView>(R.id.adView).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llGameFrame).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvNumberText).text = "Find $currentNum"
            startAnimation()
        }

        //close screen
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }

        //reset screen
        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            // Clearing these means the next start counts again from 1 and takes a new start time.
            clickTime = 0
            timeTakenToClick = 0
            currentNum = 1
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llGameFrame).visibility = View.GONE
        }

    }

    private fun startAnimation() {
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()

        // A new listener is added on every start, so onAnimationEnd removes all listeners;
        // otherwise a later round would run the earlier rounds' end handlers as well and build the
        // grid more than once.
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                findViewById<View>(R.id.viewBg).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.animation_view)
                    .removeAllAnimatorListeners()
                setRecyclerView()
                // The clock starts only after the grid is set up, so the intro animation is not
                // counted in the player's time.
                clickTime = System.currentTimeMillis()
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}
        })
    }

    private fun setRecyclerView() {
        // post runs the block after the pending layout pass, so the frame width has its laid-out
        // value when it is split into four cell widths; for example, a 1080-pixel frame gives
        // 270-pixel cells.
        findViewById<LinearLayout>(R.id.llGameFrame).post {
            Collections.shuffle(numbersList)
            tableGameAdapter = TableGameAdapter(
                numbersList,
                findViewById<LinearLayout>(R.id.llGameFrame).width / 4,
                onItemClick
            )
            findViewById<RecyclerView>(R.id.rvNumbers).layoutManager = GridLayoutManager(this, 4)
            findViewById<RecyclerView>(R.id.rvNumbers).adapter = tableGameAdapter
            findViewById<AppCompatTextView>(R.id.tvNumberText).text = "Find $currentNum"
        }
    }

    private var onItemClick = object : OnItemCLick {
        override fun onItemCLick(num: Int) {
            // A tap on any number other than currentNum, including one already found, counts as a
            // miss and does not change currentNum.
            if(num == currentNum) {
                if (currentNum == 16) {
                    timeTakenToClick = System.currentTimeMillis() - clickTime
                    val intent = Intent(this@TableGameActivity, ResultActivity::class.java)
                    // The Long duration is passed as an Int extra, so ResultActivity receives it
                    // as a whole number of milliseconds.
                    intent.putExtra("TIME_TAKEN", timeTakenToClick.toInt())
                    intent.putExtra("LEVEL", 10)
                    startActivity(intent)
                    finish()
                } else {
                    playSound(this@TableGameActivity, R.raw.bell)
                    currentNum++
                    findViewById<AppCompatTextView>(R.id.tvNumberText).text = "Find $currentNum"
                }
            }
            else {
                findViewById<LinearLayout>(R.id.llGameFrame)
                    .setBackgroundColor(ContextCompat.getColor(this@TableGameActivity, android.R.color.holo_red_light))
                // Puts the white background back after 100 ms, so each wrong tap gives only a
                // short red flash.
                Handler(Looper.getMainLooper()).postDelayed({
                    findViewById<LinearLayout>(R.id.llGameFrame).setBackgroundColor(Color.WHITE)
                }, 100)
                vibrate(this@TableGameActivity)
            }
        }
    }

    /**
     * The callback passed to TableGameAdapter in setRecyclerView; onItemClick implements it with
     * the game rules.
     */
    interface OnItemCLick {
        fun onItemCLick(num: Int)
    }
}
