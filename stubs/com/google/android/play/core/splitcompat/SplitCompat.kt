// Stands in for Play Core's SplitCompat (com.google.android.play:core). The on-demand module's
// code ships in the app itself, so there is nothing to load.
package com.google.android.play.core.splitcompat

import android.content.Context

object SplitCompat {
    @JvmStatic
    fun install(context: Context) {
    }
}
