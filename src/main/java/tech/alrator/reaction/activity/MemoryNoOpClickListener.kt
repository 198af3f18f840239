/*
 * A singleton click listener that does nothing for any tap.
 */
package tech.alrator.reaction.activity

import android.view.View

object MemoryNoOpClickListener: View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
