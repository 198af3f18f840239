package tech.alrator.reaction.activity

import android.view.View

internal object SameShapesActivityOnCreate1 : View.OnClickListener {
    override fun onClick(v: View) {
        //Do nothing
    }
}
