/*
 * Runs a shake-counting game of five rounds using the accelerometer. Each round first plays a
 * Lottie intro animation and then runs a 10-second CountDownTimer. During the timer,
 * onSensorChanged compares each reading with the previous one and adds a shake when at least two
 * axes jump past the threshold. When the timer finishes it calls endRound, which adds the round's
 * shakeCount to totalShake. endRound then either starts the next round's animation or sends the
 * average to ResultActivity. The refresh button resets the shared counters and cancels any running
 * timer.
 */
package tech.alrator.reaction.activity

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdView
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.loadBanner
import kotlin.math.abs

class ShakeActivity : AppCompatActivity(), SensorEventListener {
    /**
     * Readings are stored as Long, so toLong truncates each axis toward zero: for example, 9.81
     * becomes 9.
     */
    private var currentX = 0L
    private var currentY = 0L
    private var currentZ = 0L
    private var lastX = 0L
    private var lastY = 0L
    private var lastZ = 0L
    /**
     * The first event only seeds the last values, because there is no earlier reading to compare
     * it with.
     */
    private var notFirstTime = false
    private var shakeCount = 0
    private var iteration = 5
    /**
     * Incremented when each countdown starts, so it counts the round in progress as well as
     * finished ones.
     */
    private var iterationDone = 0
    private var totalShake = 0L
    private lateinit var countDown: CountDownTimer
    /**
     * The axis differences are whole numbers, so a difference must be at least 19 to exceed 18f.
     */
    private var threshold = 18f
    private lateinit var sensorManager: SensorManager
    private var acclerometer: Sensor? = null
    private lateinit var viewBg: View
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shake)
        viewBg = findViewById(R.id.viewBg)
        loadBanner(this@ShakeActivity, findViewById(R.id.adView), findViewById(R.id.llAdViewTableGame),"GAME_SCREEN_AD")
        findViewById<AppCompatTextView>(R.id.tvLevel).text = ""
        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.title_shake)
        findViewById<AppCompatTextView>(R.id.tvInstructions).text =
            getString(R.string.instruction_shake)
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        acclerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }

        // Restores the pre-start state, so tvLevel shows "0/5" and the Start button is visible
        // again.
        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            iteration = 5
            iterationDone = 0
            totalShake = 0
            shakeCount = 0
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvTimer).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.tvShake).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.tvShakeCount).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationDone/$iteration"
            // countDown is lateinit and only assigned when the first round begins, so it must be
            // checked before cancel to avoid an uninitialized-property exception.
            if (::countDown.isInitialized) countDown.cancel()
        }

        // Swallows taps on the overlay while it is shown
        viewBg.setOnClickListener { }

        findViewById<AppCompatButton>(R.id.btnStart).setOnClickListener {
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.GONE
            findViewById<AdView>(R.id.adView).visibility = View.GONE

            startAnimation()
        }
    }

    private fun startAnimation() {
        // Without an accelerometer, the game shows a toast and opens MainActivity instead of
        // starting a round.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            Toast.makeText(
                this,
                "This Game is not compatible with your mobile",
                Toast.LENGTH_LONG
            ).show()
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            val animationView: LottieAnimationView = findViewById(R.id.animation_view)
            animationView.visibility = View.VISIBLE
            viewBg.visibility = View.VISIBLE
            animationView.playAnimation()
            // A listener is added on every call, so onAnimationEnd removes them all; otherwise
            // later rounds would run setCountDown once per stacked listener.
            animationView.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    viewBg.visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.tvTimer).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.tvShake).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.tvShakeCount).visibility = View.VISIBLE
                    animationView.removeAllAnimatorListeners()
                    // Resetting here drops any shakes detected while the intro animation played.
                    shakeCount = 0
                    findViewById<AppCompatTextView>(R.id.tvShakeCount).text =
                        shakeCount.toString()
                    setCountDown()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    private fun setCountDown() {
        // Incremented before the timer starts, so the label reads "1/5" during the first round.
        iterationDone += 1
        findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationDone/$iteration"
        sensorManager.registerListener(this, acclerometer, SensorManager.SENSOR_DELAY_NORMAL)

        // Ticks arrive every second and the display uses integer division: 9980 ms left shows 9.
        countDown = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                findViewById<AppCompatTextView>(R.id.tvTimer).text =
                    "Seconds Remaining \n" + millisUntilFinished / 1000
            }

            override fun onFinish() {
                sensorManager.unregisterListener(this@ShakeActivity)
                endRound()
            }
        }.start()
    }

    private fun endRound() {
        // For example, rounds of 12, 15, 10, 8 and 20 give a total of 65, and 65 / 5 = 13 is sent
        // as TIME_TAKEN; any remainder is truncated.
        if (iterationDone >= iteration) {
            totalShake += shakeCount
            val intent = Intent(this, ResultActivity::class.java)
            intent.putExtra("TIME_TAKEN", (totalShake / iteration).toInt())
            intent.putExtra("LEVEL", 18)
            startActivity(intent)
            finish()
        } else {
            // Both branches accumulate the current round before moving on, so every round counts
            // toward the average.
            totalShake += shakeCount
            startAnimation()
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // The !! makes a null event throw.
        currentX = event!!.values[0].toLong()
        currentY = event.values[1].toLong()
        currentZ = event.values[2].toLong()
        if (notFirstTime) {

            val xDifference: Long = abs(lastX - currentX)
            val yDifference: Long = abs(lastY - currentY)
            val zDifference: Long = abs(lastZ - currentZ)
            // A jump on a single axis never counts. For example, a previous reading of (0,9,1) and
            // a current one of (20,-12,1) give differences of 20, 21 and 0, so x and y both exceed
            // 18 and a shake is added.
            if (xDifference > threshold && yDifference > threshold || xDifference > threshold && zDifference > threshold || yDifference > threshold && zDifference > threshold) {
                findViewById<AppCompatTextView>(R.id.tvShakeCount).text =
                    (++shakeCount).toString()
            }
        }
        // The stored values update on every event, counted or not, so each comparison is against
        // the immediately preceding reading.
        lastX = currentX
        lastY = currentY
        lastZ = currentZ
        notFirstTime = true

    }

    /**
     * Registers whenever the device has an accelerometer, so readings also arrive outside a
     * round's timer.
     */
    override fun onResume() {
        super.onResume()
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            sensorManager.registerListener(
                this,
                acclerometer,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    /**
     * Only the sensor listener is dropped; a running CountDownTimer keeps going, so a round can
     * still finish while paused.
     */
    override fun onPause() {
        super.onPause()
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            sensorManager.unregisterListener(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A round's timer would otherwise still finish after the screen is closed.
        if (::countDown.isInitialized) countDown.cancel()
    }

    /**
     * Accuracy changes are ignored; only value changes are used.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

}
