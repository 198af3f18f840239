package tech.alrator.reaction.activity

import android.widget.ImageView
import tech.alrator.reaction.R

// Turns both cards of a mismatched pair face down again and re-enables input.
internal class MemoryCard23ResetRunnable(private val listener: MemoryCard23ClickListener) : Runnable {
    /**
     * currentImageView still holds the first card, because canFlip blocked every click between
     * posting and running.
     */
    override fun run() {
        listener.activity.currentImageView!!.setImageResource(R.drawable.rectangle)
        listener.activity.findViewById<ImageView>(R.id.imageView23)
            .setImageResource(R.drawable.rectangle)
        listener.activity.canFlip = true
    }
}
