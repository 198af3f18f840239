// Stands in for Play Core's install session statuses (com.google.android.play:core), with the
// library's values.
package com.google.android.play.core.splitinstall.model

object SplitInstallSessionStatus {
    const val DOWNLOADING = 2
    const val INSTALLED = 5
}
