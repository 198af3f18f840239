/*
 * Turns the stored first card and card 33 back to the rectangle drawable, then sets canFlip so the
 * cards accept taps again.
 */
package tech.alrator.reaction.activity

import android.widget.ImageView
import tech.alrator.reaction.R

class MemoryCard33FlipBackRunnable(private val listener: MemoryCard33ClickListener): Runnable {
    override fun run() {
        listener.activity.currentImageView!!.setImageResource(R.drawable.rectangle)
        listener.activity.findViewById<ImageView>(R.id.imageView33).setImageResource(R.drawable.rectangle)
        listener.activity.canFlip = true
    }
}
