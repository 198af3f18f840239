/*
 * Runs a timed reaction game. Color names flash in misleading text colors, and the player must tap
 * once the real pairing shows. A tap on the game frame starts play and calls startAnimation. When
 * the intro animation ends, startChangingText picks a target name and hands off to setColorText,
 * which reposts itself on the main-thread handler once a second for each decoy. Frame taps are
 * judged by the shared isCorrect flag and add to timeTakenToClick. After iterations rounds,
 * startResultScreen runs.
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
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.getRandomNumber
import tech.alrator.reaction.utils.loadBanner

class ColorTextActivity : BaseActivity() {

    var isGameStarted = false
    /**
     * This is the pool of target and decoy names. Every entry must also be a key in
     * colorNamesToColors, randomNumsMap and colorsMap, because those lookups use !!.
     */
    private var colors = arrayListOf("BLACK","RED","GREEN","BLUE","YELLOW","GRAY")

    private var colorNamesToColors = hashMapOf<String, Int>(Pair("BLACK",Color.BLACK), Pair("RED",Color.RED), Pair("GREEN",Color.GREEN), Pair("BLUE",Color.BLUE), Pair("YELLOW",Color.YELLOW),Pair("GRAY",Color.GRAY))

    /**
     * For each color name, this holds how many decoys appear before that name shows in its true
     * color. It is filled once in setColorsData during onCreate, so it stays fixed for the life of
     * the screen, refresh included.
     */
    private var randomNumsMap = HashMap<String,Int>()
    /**
     * For each color name, this holds the text colors used when that name is a decoy. No list
     * contains the name's own color, so a decoy word never matches its color.
     */
    private var colorsMap = HashMap<String,ArrayList<Int>>()
    var chosenColor = ""

    /**
     * Decoy step within the current round. It is reset to 0 when the intro animation ends and
     * advanced by setColorText until it reaches correctIndex.
     */
    var index = 0
    var correctIndex = 0
    /**
     * True once the target name is on screen in its true color. Frame taps read it to tell a timed
     * hit from a penalty.
     */
    var isCorrect = false
    private var clickTime = 0L
    /**
     * Sum of all reaction times and penalties, in milliseconds.
     */
    private var timeTakenToClick = 0L

    var handler: Handler? = null
    /**
     * Kept as one instance so that removeCallbacks can drop a queued decoy step.
     */
    private var myRunnable = Runnable {
        setColorText()
    }
    private var iterationsDone = 0
    /**
     * Number of rounds per game, and also the divisor for the average sent to the result screen.
     */
    private var iterations = 5


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_text)

        handler = Handler(Looper.getMainLooper())

        loadBanner(this,findViewById<AdView>(R.id.adView), findViewById(R.id.llAdView), "GAME_SCREEN_AD")

        findViewById<AppCompatTextView>(R.id.tvInstructions).setText(getString(R.string.level_five_instructions))
        findViewById<AppCompatTextView>(R.id.tvTitle).setText(getString(R.string.title_color_text))
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }
        // Swallows taps on the overlay so they don't reach the game frame
        findViewById<View>(R.id.viewBg).setOnClickListener {

        }
        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            // Drops both the decoy cycle and any pending 2 s penalty resume before the state is
            // reset.
            handler?.removeCallbacksAndMessages(null)
            findViewById<LinearLayout>(R.id.llGameFrame).isEnabled = true
            chosenColor = ""
            index = 0
            correctIndex = 0
            isCorrect = false
            clickTime = 0L
            timeTakenToClick = 0L
            iterationsDone = 0
            isGameStarted = false

            findViewById<AppCompatTextView>(R.id.tvStart).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvLevel).setText(0.toString() + "/"+ iterations.toString())
            findViewById<AppCompatTextView>(R.id.tvColorText).visibility = View.INVISIBLE
        }
        findViewById<AppCompatTextView>(R.id.tvLevel).setText(0.toString() + "/"+ iterations.toString())

        setColorsData()

        findViewById<LinearLayout>(R.id.llGameFrame).setOnClickListener {
            // Any tap on the frame hides the banner for the rest of the game.
            findViewById<LinearLayout>(R.id.llAdView).visibility = View.GONE
            findViewById<AdView>(R.id.adView).visibility = View.GONE
            if(!isGameStarted) {
                isGameStarted = true
                findViewById<AppCompatTextView>(R.id.tvStart).visibility = View.GONE
                startAnimation()
            } else {
                if(isCorrect) {
                    // Reaction time runs from the moment setColorText showed the true pairing.
                    timeTakenToClick += System.currentTimeMillis() - clickTime
                    // iterationsDone was raised as this round began. With 5 rounds, the fifth
                    // correct tap sees 5 and ends the game.
                    if (iterationsDone < iterations) {
                        startAnimation()
                    } else {
                        startResultScreen()
                    }
                } else {
                    // A wrong or early tap costs 1000 ms. The decoy cycle stops, the frame takes no
                    // taps, and play resumes after 2 s. The round still counts, because
                    // iterationsDone rose when it began.
                    Snackbar.make(findViewById<LinearLayout>(R.id.llGameFrame), "Penalty +1sec", Snackbar.LENGTH_LONG).show()
                    timeTakenToClick += 1000
                    findViewById<LinearLayout>(R.id.llGameFrame).isEnabled = false
                    handler?.removeCallbacks(myRunnable)
                    handler?.postDelayed({
                        if (iterationsDone < iterations) {
                            startAnimation()
                        } else {
                            startResultScreen()
                        }
                    }, 2000L)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Otherwise a pending decoy step or penalty resume would run against the views of a
        // finished screen.
        handler?.removeCallbacksAndMessages(null)
    }

    private fun startResultScreen()
    {
        val intent = Intent(this, ResultActivity::class.java)
        // This is the average per round, penalties included. For example, five taps of 300 ms plus
        // one 1000 ms penalty give 2500 / 5 = 500.
        intent.putExtra("TIME_TAKEN", (timeTakenToClick/iterations).toInt())
        intent.putExtra("LEVEL", 5)
        startActivity(intent)
        finish()
    }

    private fun startChangingText() {
        // The round is counted as it begins, before any tap is judged.
        iterationsDone++
        findViewById<AppCompatTextView>(R.id.tvLevel).setText(iterationsDone.toString() + "/"+ iterations.toString())
        findViewById<View>(R.id.viewBg).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.GONE

        chosenColor = colors.random()
        // The decoy count is looked up by name, so every round that picks the same name gets the
        // same count.
        correctIndex = randomNumsMap[chosenColor]!!
        setColorText()
    }

    private fun setColorText() {
        // With correctIndex 3, decoys show at index 0, 1 and 2, one second apart, and the fourth
        // call shows the target.
        if(index < correctIndex) {
            isCorrect = false
            findViewById<AppCompatTextView>(R.id.tvColorText).visibility = View.VISIBLE
            val colorsCopy = ArrayList<String>()
            colorsCopy.addAll(colors)
            // Removing the target keeps a decoy from showing the target's name.
            colorsCopy.remove(chosenColor)

            val randomText = colorsCopy.random()
            findViewById<AppCompatTextView>(R.id.tvColorText).setText(randomText)
            // The color comes from the decoy name's own list at the current step, so it never
            // matches that name.
            findViewById<AppCompatTextView>(R.id.tvColorText).setTextColor(colorsMap[randomText]!![index])

            index++
            handler?.removeCallbacks(myRunnable)

            handler?.postDelayed(myRunnable, 1000)
        } else {
            isCorrect = true
            findViewById<AppCompatTextView>(R.id.tvColorText).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvColorText).setText(chosenColor)
            findViewById<AppCompatTextView>(R.id.tvColorText).setTextColor(colorNamesToColors[chosenColor]!!)
            // The target stays up until a tap, and no further step is scheduled.
            clickTime = System.currentTimeMillis()
        }
    }

    private fun startAnimation() {
        // Re-enables taps after a penalty disabled the frame.
        findViewById<LinearLayout>(R.id.llGameFrame).isEnabled = true
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE

        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()

        // A listener is added on every play. Removing all listeners at the end keeps later plays
        // from calling startChangingText more than once.
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Each round starts its decoys from the first entry of the lists.
                index = 0
                startChangingText()
                findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    // For each color name: the misleading text colors to cycle through, and the step at which the real color shows
    private fun setColorsData() {
        val black = Color.BLACK
        val red = Color.RED
        val green = Color.GREEN
        val blue = Color.BLUE
        val yellow = Color.YELLOW
        val gray = Color.GRAY

        // Each list holds the other five colors twice.
        var textColor = arrayListOf(red,gray,green,yellow,blue,red,gray,green,yellow,blue)
        var correctColorIndex = getRandomNumber(2,8)
        randomNumsMap["BLACK"] = correctColorIndex
        colorsMap["BLACK"] = textColor

        textColor = arrayListOf(black,gray,green,yellow,blue,black,gray,green,yellow,blue)
        textColor.shuffle()
        correctColorIndex = getRandomNumber(2,8)
        randomNumsMap["RED"] = correctColorIndex
        colorsMap["RED"] = textColor

        textColor = arrayListOf(black,gray,red,yellow,blue,black,gray,red,yellow,blue)
        textColor.shuffle()
        correctColorIndex = getRandomNumber(2,8)
        randomNumsMap["GREEN"] = correctColorIndex
        colorsMap["GREEN"] = textColor

        textColor = arrayListOf(black,gray,red,yellow,green,black,gray,red,yellow,green)
        textColor.shuffle()
        correctColorIndex = getRandomNumber(2,8)
        randomNumsMap["BLUE"] = correctColorIndex
        colorsMap["BLUE"] = textColor

        textColor = arrayListOf(black,gray,red,blue,green,black,gray,red,blue,green)
        textColor.shuffle()
        correctColorIndex = getRandomNumber(2,8)
        randomNumsMap["YELLOW"] = correctColorIndex
        colorsMap["YELLOW"] = textColor

        textColor = arrayListOf(black,yellow,red,blue,green,black,yellow,red,blue,green)
        textColor.shuffle()
        correctColorIndex = getRandomNumber(2,8)
        randomNumsMap["GRAY"] = correctColorIndex
        colorsMap["GRAY"] = textColor
    }
}
