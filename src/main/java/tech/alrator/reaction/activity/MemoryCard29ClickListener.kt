/*
 * Handles taps on one card of a memory-matching board. The first tap of a pair shows the card's
 * face (its tag, a drawable id) and stores it on the activity; the second tap compares tags, then
 * either locks both cards or has FlipBackRunnable hide them. The activity's click,
 * currentImageView, currentImage, canFlip and totalCount fields carry this state between taps. At
 * eight matches it plays a bell, adds the round time, and then either opens ResultActivity with
 * the average time or calls startAnimation.
 */
package tech.alrator.reaction.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.playSound

class MemoryCard29ClickListener(val activity: MemoryActivity) :View.OnClickListener{
    override fun onClick(view: View?) {
        // Clicks are ignored while canFlip is false, which covers the 200 ms while a mismatched
        // pair stays face up.
        if(activity.canFlip){
            val btn: AppCompatButton = activity.findViewById(R.id.btnStart2)
            // Taps count only once btnStart2 is hidden, so the board cannot be played before a
            // round starts.
            if (btn.visibility != View.INVISIBLE) {
                return
            }
            val imageView: ImageView = activity.findViewById(R.id.imageView29)
            Log.d("TAG", "onCreate: ${imageView.tag}")
            // Disabling the card stops a second tap on it from counting as the other half of a
            // pair.
            imageView.isEnabled = false
            activity.click += 1
            Log.d("TAG", "onCreate: ${activity.click}")
            imageView.setImageResource(imageView.tag as Int)
            // click is 1 on the first card of a pair and 2 on the second, after which it is reset
            // to 0.
            if (activity.click < 2) {
                activity.currentImageView = imageView
                activity.currentImage=imageView.tag as Int
            } else {
                activity.click = 0
                if ((imageView.tag as Int) == activity.currentImage) {
                    Log.d("TAG","onCreate: same")
                    activity.currentImageView!!.setImageResource(activity.currentImage)
                    imageView.setImageResource(activity.currentImage)
                    imageView.isEnabled = false
                    activity.currentImageView!!.isEnabled=false
                    activity.totalCount+=1
                } else {
                    activity.canFlip=false
                    Log.d("TAG","onCreate: not same")
                    val handler = Handler(Looper.getMainLooper())
                    val runnable = FlipBackRunnable(activity, imageView)
                    // The mismatched pair stays face up for 200 ms, then FlipBackRunnable turns
                    // both down and sets canFlip back to true.
                    handler.postDelayed(runnable, 200)
                    // Both mismatched cards are enabled again so they can be picked in a later
                    // attempt.
                    imageView.isEnabled = true
                    activity.currentImageView!!.isEnabled=true
                }
                if (activity.totalCount >= 8) {
                    playSound(activity, R.raw.bell)
                    // clickTime is the round's start mark; the elapsed milliseconds are summed
                    // over rounds.
                    activity.timeTakenToClick += System.currentTimeMillis() - activity.clickTime
                    if (activity.iterationsDone >= activity.iterations) {
                        Log.d("TIME_TAKEN", (activity.timeTakenToClick / activity.iterations).toInt().toString())
                        val intent = Intent(activity, ResultActivity::class.java)
                        // With iterations 3 and 9000 ms summed, the extra is 3000.
                        intent.putExtra("TIME_TAKEN", (activity.timeTakenToClick / activity.iterations).toInt())
                        intent.putExtra("LEVEL", 29)
                        activity.startActivity(intent)
                        activity.finish()
                    } else {
                        activity.startAnimation()
                    }
                }
            }
        }
    }

}
