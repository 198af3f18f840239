/*
 * Shows the splash layout for 2000 ms, then opens MainActivity and finishes itself so Back does
 * not return here.
 */
package tech.alrator.reaction.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.facebook.ads.InterstitialAd
import tech.alrator.reaction.R

class SplashActivity : BaseActivity() {

    var handler: Handler? = null
    var mInterstitial: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        handler = Handler(Looper.getMainLooper())
        handler?.postDelayed(myRunnable, 2000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the callback keeps a splash that is destroyed early from still launching
        // MainActivity.
        handler?.removeCallbacks(myRunnable)
    }

    private var myRunnable: Runnable = object : Runnable {
        override fun run() {
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
        }
    }
}
