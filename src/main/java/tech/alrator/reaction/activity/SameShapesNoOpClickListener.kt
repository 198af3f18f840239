/*
 * Supplies one shared click listener that ignores every tap it receives.
 */
package tech.alrator.reaction.activity

import android.view.View

internal object SameShapesNoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        //Do nothing
    }
}
