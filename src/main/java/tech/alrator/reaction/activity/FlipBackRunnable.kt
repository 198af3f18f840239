package tech.alrator.reaction.activity

import android.widget.ImageView
import tech.alrator.reaction.R

// Turns both unmatched cards face down again and re-enables clicking.
class FlipBackRunnable(private val activity: MemoryActivity, private val imageView: ImageView) :Runnable {
    override fun run() {
        // Clicks are allowed again before both cards are turned face down.
        activity.canFlip=true
        activity.currentImageView?.setImageResource(R.drawable.mini_go_board_texture_only)
        imageView.setImageResource(R.drawable.mini_go_board_texture_only)
    }

}
