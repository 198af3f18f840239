package tech.alrator.reaction.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import tech.alrator.reaction.AppConstants
import tech.alrator.reaction.R
import tech.alrator.reaction.fragment.ShareBottomDialogFragment

/**
 * Plays soundId once and returns at once, so callers can time the player's reaction right after.
 * The player is released when the sound ends. MediaPlayer.create returns null when the sound
 * cannot be prepared, and then nothing plays.
 */
fun playSound(context: Context, soundId: Int) {
    val mediaPlayer = MediaPlayer.create(context, soundId)
    mediaPlayer?.setOnCompletionListener { it.release() }
    mediaPlayer?.start()
}

/**
 * Converts dp to pixels with the screen's density. For example getPx(40) returns 120 at density 3.
 */
fun getPx(dp: Int): Int {
    return (dp * Resources.getSystem().displayMetrics.density).toInt()
}

/**
 * Both ends are included, so getRandomNumber(0, 9) can return 0 and 9.
 */
fun getRandomNumber(min: Int, max: Int): Int {
    return (min..max).random()
}

/**
 * A 100 ms buzz, the feedback for a wrong answer.
 */
fun vibrate(context: Context) {
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    // VibrationEffect needs API 26. Older devices use the plain 100 ms overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vibrator.vibrate(100)
    }
}

/**
 * The device's ANDROID_ID, which stays the same for this app on this device. It is the document id
 * of the player in Firestore and the deviceid of the referral link. Null when the device has none.
 */
fun getUniqueIMEIId(context: Context): String? {
    return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}

/**
 * Shows the share sheet with the referral link and referralCount out of 5.
 */
fun shareCustomApp(activity: AppCompatActivity, referralCount: Int) {
    ShareBottomDialogFragment().newInstance(0, AppConstants.shareLink, referralCount)
        .show(activity.supportFragmentManager, "share")
}

/**
 * Sends text to the app with packageName. When that app is not installed, its store page opens
 * instead.
 */
fun shareTextToApp(activity: Activity, packageName: String, text: String) {
    val share = Intent(Intent.ACTION_SEND)
    share.type = "text/plain"
    share.putExtra(Intent.EXTRA_TEXT, text)
    share.setPackage(packageName)
    try {
        activity.startActivity(share)
    } catch (e: ActivityNotFoundException) {
        activity.openCustomOnPlayStore(packageName)
    }
}

/**
 * This app's store page, where the player can rate it.
 */
fun openAppOnPlayStore(context: Context) {
    context.openCustomOnPlayStore(context.packageName)
}

/**
 * The publisher's apps on the store. The publisher is the name after "tech." in the package name.
 */
fun moreApps(context: Context) {
    val publisher = context.packageName.split(".")[1]
    openStorePage(
        context,
        "market://search?q=pub:$publisher",
        "https://play.google.com/store/search?q=pub:$publisher&c=apps"
    )
}

fun isPackageInstalled(context: Context, packageName: String): Boolean {
    return try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

/**
 * Opens marketLink in the store app, or webLink in the browser when no store app is installed.
 */
internal fun openStorePage(context: Context, marketLink: String, webLink: String) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(marketLink)))
    } catch (e: ActivityNotFoundException) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webLink)))
    }
}

/**
 * Stops a game screen's countdown while it plays: its listeners are dropped, so it starts no round,
 * and it and the overlay above the screen are hidden.
 */
fun stopCountdown(activity: Activity) {
    val animationView = activity.findViewById<LottieAnimationView>(R.id.animation_view)
    animationView.removeAllAnimatorListeners()
    animationView.cancelAnimation()
    animationView.visibility = View.GONE
    activity.findViewById<View>(R.id.viewBg).visibility = View.GONE
}
