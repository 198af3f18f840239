package tech.alrator.reaction.activity

import android.widget.ImageView
import tech.alrator.reaction.R

// Turns both cards of an unmatched pair face down again
class MemoryCard35FlipBackRunnable(private val listener: MemoryCard35ClickListener) : Runnable {
    override fun run() {
        listener.activity.currentImageView!!.setImageResource(R.drawable.rectangle)
        listener.activity.findViewById<ImageView>(R.id.imageView35)
            .setImageResource(R.drawable.rectangle)
        listener.activity.canFlip = true
    }
}
