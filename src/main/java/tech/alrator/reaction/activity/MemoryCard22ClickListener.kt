/*
 * Handles taps on the imageView22 card of a memory game. It shares click, currentImage,
 * currentImageView, canFlip and totalCount with the other card listeners in MemoryActivity. A
 * first tap shows the card and remembers it. A second tap either keeps a matching pair face up or
 * posts MemoryCard22FlipBackRunnable to hide a mismatch. Eight matched pairs end a round.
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

class MemoryCard22ClickListener(val activity: MemoryActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // While a mismatched pair is still face up, canFlip is false and the click is ignored.
        if(activity.canFlip){
            val btnStart2 = activity.findViewById<AppCompatButton>(R.id.btnStart2)
            if(btnStart2.visibility == View.INVISIBLE) {
                Log.d("TAG", "onCreate: "+activity.findViewById<ImageView>(R.id.imageView22).tag)
                // Disabling the card at once stops a second tap on the same card from counting as
                // both halves of a pair.
                activity.findViewById<ImageView>(R.id.imageView22).isEnabled = false

                // click is 1 after the first card of a pair and 2 after the second; the tag must
                // be an Int drawable id, which is shown as the card's face.
                activity.click++
                activity.findViewById<ImageView>(R.id.imageView22).setImageResource(activity.findViewById<ImageView>(R.id.imageView22).tag as Int)
                Log.d("TAG", "onCreate: "+activity.click)
                if(activity.click >= 2) {
                    activity.click = 0
                    // The tag is compared with the id saved on the first tap: tags X and X match,
                    // X and Y do not.
                    if(activity.findViewById<ImageView>(R.id.imageView22).tag as Int == activity.currentImage){
                        Log.d("TAG", "onCreate: same")
                        // The first tap set currentImageView, so it is non-null here; matched
                        // cards stay face up and disabled.
                        activity.currentImageView!!.setImageResource(activity.currentImage)
                        activity.findViewById<ImageView>(R.id.imageView22)
                            .setImageResource(activity.currentImage)
                        activity.findViewById<ImageView>(R.id.imageView22).isEnabled = false
                        activity.currentImageView!!.isEnabled = false
                        activity.totalCount++
                    } else {
                        Log.d("TAG", "onCreate: not same")
                        activity.canFlip = false
                        // The posted runnable turns both cards to R.drawable.rectangle on the main
                        // thread and sets canFlip back to true.
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed(
                            MemoryCard22FlipBackRunnable(this),
                            200,
                        )
                        // Both cards are clickable again right away, but input stays blocked by
                        // canFlip until the reset runs 200 ms later.
                        activity.findViewById<ImageView>(R.id.imageView22).isEnabled = true
                        activity.currentImageView!!.isEnabled = true
                    }
                    // The bell plays and the time since clickTime is added to the running total.
                    if(activity.totalCount >= 8) {
                        activity.playSound( R.raw.bell)
                        activity.timeTakenToClick += System.currentTimeMillis() - activity.clickTime
                        // ResultActivity gets the mean per iteration, e.g. 12000 ms over 3
                        // iterations gives 4000.
                        if (activity.iterationsDone >= activity.iterations) {
                            Log.d("TIME_TAKEN",
                                (activity.timeTakenToClick / activity.iterations).toInt().toString()
                            )
                            val i = Intent(activity, ResultActivity::class.java)
                            i.putExtra(
                                "TIME_TAKEN",
                                (activity.timeTakenToClick / activity.iterations).toInt()
                            )
                            i.putExtra("LEVEL", 29)
                            activity.startActivity(i)
                            activity.finish()
                        } else {
                            activity.startAnimation()
                        }
                    }
                } else {
                    // On the first tap, this card and its drawable id are kept for the comparison
                    // on the next tap.
                    activity.currentImageView = activity.findViewById(R.id.imageView22)
                    activity.currentImage = activity.findViewById<ImageView>(R.id.imageView22).tag as Int
                }
            }
            }

    }
}
