/*
 * Shared click listener object whose onClick ignores every tap, including one with a null view.
 */
package tech.alrator.reaction.activity

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
