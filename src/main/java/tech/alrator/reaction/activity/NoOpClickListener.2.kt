package tech.alrator.reaction.activity

import android.view.View

/**
 * Shared stateless listener for views whose clicks should do nothing.
 */
object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
