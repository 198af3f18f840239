package tech.alrator.reaction.utils

import android.content.Context

// The same helpers as in Utils.kt, called on a context. A function and an extension with the same
// parameters compile to the same JVM method, so they live in separate files.

fun Context.playSound(soundId: Int) {
    playSound(this, soundId)
}

val Int.getPx: Int
    get() = getPx(this)

fun Context.getUniqueIMEIId(): String? {
    return getUniqueIMEIId(this)
}

fun Context.isPackageInstalled(packageName: String): Boolean {
    return isPackageInstalled(this, packageName)
}

/**
 * The store page of the app with packageName.
 */
fun Context.openCustomOnPlayStore(packageName: String) {
    openStorePage(
        this,
        "market://details?id=$packageName",
        "https://play.google.com/store/apps/details?id=$packageName"
    )
}
