/*
 * Scheduled on a mismatch ending on imageView28 and run on the main looper 200 ms later.
 */
package tech.alrator.reaction.activity

import android.widget.ImageView
import tech.alrator.reaction.R

// Turns the mismatched cards face down again and re-enables input
internal class MemoryCard28FlipBackRunnable(private val listener: MemoryCard28ClickListener) :
    Runnable {
    override fun run() {
        listener.activity.currentImageView!!.setImageResource(R.drawable.rectangle)
        listener.activity.findViewById<ImageView>(R.id.imageView28)
            .setImageResource(R.drawable.rectangle)
        // Restored last, once both faces are covered.
        listener.activity.canFlip = true
    }

}
