/*
 * Runs a counting game of `iterations` rounds (five as set here). Each round plays a Lottie
 * countdown, then fills a four-column grid with sixteen random values from 1 to 3 through
 * ColorFrameCountAdapter, and offers three numbered buttons, one of which shows how many cells
 * hold 2. startAnimation hides the board and adds a one-shot animator listener; when the animation
 * ends, it calls setupRecyclerView, which advances the round counter and calls setupOption to
 * label the buttons. A correct tap adds the time since the grid appeared to timeTakenToClick,
 * while a wrong tap adds 2500 ms and schedules the next step on handler after 2 s. After the last
 * round, the average per round goes to ResultActivity.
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
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar
import tech.alrator.reaction.R
import tech.alrator.reaction.adapter.ColorFrameCountAdapter
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.playSound

class ColorFramesCount : AppCompatActivity() {
    /**
     * Wall-clock time in ms when the current grid became visible; set in onAnimationEnd and
     * subtracted on a correct tap.
     */
    var clickTime = 0L
    /**
     * Running total in ms over all rounds: reaction times of correct taps plus 2500 for each wrong
     * tap. It is divided by iterations at the end, e.g. 4200 total over 5 rounds gives 840.
     */
    var timeTakenToClick = 0L
    /**
     * Rounds shown so far; raised in setupRecyclerView when a grid appears, so it already equals
     * the current round number while the player answers.
     */
    var iterationsDone = 0
    /**
     * Number of rounds in a game, and also the divisor for the average time.
     */
    var iterations = 5
    /**
     * The correct answer for the current grid, recomputed in setupOption as the number of cells
     * holding 2.
     */
    var count = 0
    /**
     * Values of the sixteen grid cells, each 1 to 3; cleared in startAnimation before
     * setupRecyclerView appends a new set, otherwise the grid would grow each round.
     */
    private val arrayList = ArrayList<Int>()
    /**
     * The three button labels, count plus two distinct decoys in shuffled order; cleared each
     * round so indexes 0 to 2 hold only the new labels.
     */
    private val optionsArrayList = ArrayList<Int>()
    /**
     * Runs the delayed next round or result after a wrong answer, so refresh and close can drop it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Sets the static texts and the ad banner and wires every click handler; no round starts until
     * btnStart is tapped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_frames_count)



        this.loadBanner(findViewById<AdView>(R.id.adView),findViewById<LinearLayout>(R.id.llAdViewTableGame),"GAME_SCREEN_AD")

        findViewById<AppCompatTextView>(R.id.tvLevel).text = ""
        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.title_color_frame)
        findViewById<AppCompatTextView>(R.id.tvInstructions).text = getString(R.string.instruction_color_frame)
        // Consume clicks on the overlay while the countdown animation is shown
        findViewById<View>(R.id.viewBg).setOnClickListener {  }
        // Hides the banner, its container and the start button, then begins round one.
        findViewById<AppCompatButton>(R.id.btnStart).setOnClickListener {
            findViewById<LinearLayout>(R.id.llAdViewTableGame).visibility = View.GONE
            findViewById<AdView>(R.id.adView).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.INVISIBLE
            startAnimation()
        }
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }
        // Returns to the pre-start state: counters go back to zero, the board and buttons are
        // hidden, and the label reads 0/5 with the default iterations.
        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.btnLayout).visibility = View.INVISIBLE
            clickTime = 0L
            timeTakenToClick = 0L
            iterationsDone = 0
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
            // Drops any pending delayed step, so it cannot start a round or open ResultActivity
            // after the reset.
            handler.removeCallbacksAndMessages(null)
        }
        // Disabling all three buttons first stops a second tap from scoring the same round twice;
        // startAnimation enables them again for the next round.
        findViewById<AppCompatButton>(R.id.btnOption1).setOnClickListener {
            findViewById<AppCompatButton>(R.id.btnOption1).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnOption2).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnOption3).isEnabled = false
            // The button label is compared with count written in decimal, e.g. label 5 with count
            // 5 is a correct answer.
            if (findViewById<AppCompatButton>(R.id.btnOption1).text == count.toString()) {
                this.playSound(R.raw.bell)
                this.timeTakenToClick = this.timeTakenToClick + (System.currentTimeMillis() - this.clickTime)
                // iterationsDone was raised when this grid appeared, so with iterations 5 this
                // holds on the correct tap for the fifth grid.
                if(this.iterationsDone>=this.iterations){
                    Log.d("TIME_TAKEN", (this.timeTakenToClick / this.iterations).toInt().toString())
                    val intent = Intent(this,ResultActivity::class.java)
                    // Average per round in ms; the Long quotient is truncated to Int, e.g. 4203 /
                    // 5 gives 840.
                    intent.putExtra("TIME_TAKEN",(this.timeTakenToClick / this.iterations).toInt())
                    intent.putExtra("LEVEL",26)
                    startActivity(intent)
                    finish()
                }else{
                    startAnimation()
                }
            }else{
                // Wrong answer: 2.5 s penalty, vibration and a short red flash
                this.timeTakenToClick = this.timeTakenToClick + 2500
                Snackbar.make(findViewById<ConstraintLayout>(R.id.gameFrame), "Penalty +2.5sec", Snackbar.LENGTH_LONG).show()

                // Vibrates for 100 ms, using VibrationEffect on API 26 and later and the older
                // duration overload below it.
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

                // The red background is restored to white 200 ms later by a separate Handler
                // instance, not by handler.
                findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(ContextCompat.getColor(this, android.R.color.holo_red_light))
                Handler(Looper.getMainLooper()).postDelayed( {
                    findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
                }, 200 )
                // The 2 s wait keeps the penalty feedback visible before the next countdown hides
                // the board.
                handler.postDelayed( {
                    // Same end-of-game step as a correct answer, so a wrong answer in the last
                    // round still finishes the game with the penalty included in the average.
                    if(this.iterationsDone==this.iterations){
                        Log.d("TIME_TAKEN", (this.timeTakenToClick / this.iterations).toInt().toString())
                        val intent = Intent(this, ResultActivity::class.java)
                        intent.putExtra("TIME_TAKEN",(this.timeTakenToClick / this.iterations).toInt())
                        intent.putExtra("LEVEL",26)
                        startActivity(intent)
                        finish()
                    }else{
                        startAnimation()
                    }
                }, 2000 )
            }
        }
        // Same flow as the btnOption1 handler, but compares btnOption2's label.
        findViewById<AppCompatButton>(R.id.btnOption2).setOnClickListener {
            findViewById<AppCompatButton>(R.id.btnOption1).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnOption2).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnOption3).isEnabled = false
            if (findViewById<AppCompatButton>(R.id.btnOption2).text == count.toString()) {
                this.playSound(R.raw.bell)
                this.timeTakenToClick = this.timeTakenToClick + (System.currentTimeMillis() - this.clickTime)
                if(this.iterationsDone>=this.iterations){
                    Log.d("TIME_TAKEN", (this.timeTakenToClick / this.iterations).toInt().toString())
                    val intent = Intent(this,ResultActivity::class.java)
                    intent.putExtra("TIME_TAKEN",(this.timeTakenToClick / this.iterations).toInt())
                    intent.putExtra("LEVEL",26)
                    startActivity(intent)
                    finish()
                }else{
                    startAnimation()
                }
            }else{
                // Wrong answer: 2.5 s penalty, vibration and a short red flash
                this.timeTakenToClick = this.timeTakenToClick + 2500
                Snackbar.make(findViewById<ConstraintLayout>(R.id.gameFrame), "Penalty +2.5sec", Snackbar.LENGTH_LONG).show()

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

                findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(ContextCompat.getColor(this, android.R.color.holo_red_light))
                Handler(Looper.getMainLooper()).postDelayed( {
                    findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
                }, 200 )
                handler.postDelayed( {
                    if(this.iterationsDone==this.iterations){
                        Log.d("TIME_TAKEN", (this.timeTakenToClick / this.iterations).toInt().toString())
                        val intent = Intent(this, ResultActivity::class.java)
                        intent.putExtra("TIME_TAKEN",(this.timeTakenToClick / this.iterations).toInt())
                        intent.putExtra("LEVEL",26)
                        startActivity(intent)
                        finish()
                    }else{
                        startAnimation()
                    }
                }, 2000 )
            }
        }
        // Same flow as the btnOption1 handler, but compares btnOption3's label.
        findViewById<AppCompatButton>(R.id.btnOption3).setOnClickListener {
            findViewById<AppCompatButton>(R.id.btnOption1).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnOption2).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnOption3).isEnabled = false
            if (findViewById<AppCompatButton>(R.id.btnOption3).text == count.toString()) {
                this.playSound(R.raw.bell)
                this.timeTakenToClick = this.timeTakenToClick + (System.currentTimeMillis() - this.clickTime)
                if(this.iterationsDone>=this.iterations){
                    Log.d("TIME_TAKEN", (this.timeTakenToClick / this.iterations).toInt().toString())
                    val intent = Intent(this,ResultActivity::class.java)
                    intent.putExtra("TIME_TAKEN",(this.timeTakenToClick / this.iterations).toInt())
                    intent.putExtra("LEVEL",26)
                    startActivity(intent)
                    finish()
                }else{
                    startAnimation()
                }
            }else{
                // Wrong answer: 2.5 s penalty, vibration and a short red flash
                this.timeTakenToClick = this.timeTakenToClick + 2500
                Snackbar.make(findViewById<ConstraintLayout>(R.id.gameFrame), "Penalty +2.5sec", Snackbar.LENGTH_LONG).show()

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

                findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(ContextCompat.getColor(this, android.R.color.holo_red_light))
                Handler(Looper.getMainLooper()).postDelayed( {
                    findViewById<ConstraintLayout>(R.id.gameFrame).setBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
                }, 200 )
                handler.postDelayed( {
                    if(this.iterationsDone==this.iterations){
                        Log.d("TIME_TAKEN", (this.timeTakenToClick / this.iterations).toInt().toString())
                        val intent = Intent(this, ResultActivity::class.java)
                        intent.putExtra("TIME_TAKEN",(this.timeTakenToClick / this.iterations).toInt())
                        intent.putExtra("LEVEL",26)
                        startActivity(intent)
                        finish()
                    }else{
                        startAnimation()
                    }
                }, 2000 )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pending delayed steps so none of them runs startAnimation or opens ResultActivity
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

     /**
      * Starts a round: shows the countdown and the click-absorbing overlay, empties both lists,
      * hides the board and buttons, and enables the buttons. The grid itself is built only when
      * the animation ends.
      */
     fun startAnimation() {
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        arrayList.clear()
        optionsArrayList.clear()
        findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.btnLayout).visibility = View.INVISIBLE
        findViewById<AppCompatButton>(R.id.btnOption1).isEnabled = true
        findViewById<AppCompatButton>(R.id.btnOption2).isEnabled = true
        findViewById<AppCompatButton>(R.id.btnOption3).isEnabled = true
        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        // A new listener is added on each call. onAnimationEnd removes all listeners; otherwise
        // the next round's end would also fire every earlier listener, run setupRecyclerView
        // several times and advance iterationsDone more than once.
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                findViewById<View>(R.id.viewBg).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()
                findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.VISIBLE
                setupRecyclerView()
                // Timing starts only after the grid is filled, so the countdown is not counted as
                // reaction time.
                clickTime = System.currentTimeMillis()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * Builds one round's grid and then its answer options; it relies on startAnimation having
     * cleared arrayList first.
     */
    private fun setupRecyclerView() {
        this.iterationsDone++
        findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
        // 0..15 is inclusive, giving sixteen cells, i.e. four rows of four.
        for (i in 0..15) {
            arrayList.add((1..3).random())
        }

        // gameFrame was INVISIBLE rather than GONE, so it has already been laid out and has a
        // width; e.g. 1080 px wide gives 270 px per cell.
        val itemWidth = findViewById<ConstraintLayout>(R.id.gameFrame).width / 4
        val adapter = ColorFrameCountAdapter(arrayList,itemWidth)
        findViewById<RecyclerView>(R.id.rvColorList).apply {
            layoutManager = GridLayoutManager(context, 4)
            this.adapter = adapter
        }
        setupOption()

    }

    /**
     * Computes count, then adds two decoys drawn from 1 to 10 until each differs from the values
     * already in the list. Example: a grid with four 2s gives count 4, decoys 9 and 2, and the
     * list [4, 9, 2] might shuffle to [9, 4, 2].
     */
    private fun setupOption() {
        // count is a field, so it must be reset before counting the new grid.
        count = 0
        for (i in 0 until arrayList.size) {
            if (arrayList[i] == 2)
                count++
        }
        optionsArrayList.add(count)
        for (i in 0..1) {
            // The retry loop always ends, because at most two values are excluded from ten. A
            // count of 0 or above 10 (up to 16) can never equal a decoy, so the three labels are
            // distinct in every case.
            var random = (1..10).random()
            while (optionsArrayList.contains(random)) {
                random = (1..10).random()
                Log.d("TAG", "setupOption: $random")
            }
            optionsArrayList.add(random)
            Log.d("TAG", "setupOption: $optionsArrayList")
        }
        // Shuffling moves the correct answer off a fixed button position.
        optionsArrayList.shuffle()
        findViewById<AppCompatButton>(R.id.btnOption1).text = optionsArrayList[0].toString()
        findViewById<AppCompatButton>(R.id.btnOption2).text = optionsArrayList[1].toString()
        findViewById<AppCompatButton>(R.id.btnOption3).text = optionsArrayList[2].toString()
        // The buttons are shown only after all three labels are set.
        findViewById<ConstraintLayout>(R.id.btnLayout).visibility = View.VISIBLE


    }
}
