/*
 * Plays several devices in one process by swapping ANDROID_ID between steps. A device's share link
 * is read from AppConstants.shareLink once its splash has run, and another device then opens that
 * link as a view intent, which must resolve to MainActivity through the manifest. Counts live in a
 * referrals document under the referrer's id, and the fifth distinct device makes the referrer
 * gold with member type referral.
 */
package tech.alrator.reaction

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import tech.alrator.reaction.activity.MainActivity
import tech.alrator.reaction.activity.SplashActivity

/** Friends who open the app through a player's referral link count towards that player's gold membership. */
class ReferralTest : AppTest() {

    /**
     * Clears the cached gold flag and link so the next launch builds them for the new id; the ads
     * cache is left as it is.
     */
    private fun useDevice(id: String) {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)
        AppConstants.isGoldUser = ""
        AppConstants.shareLink = ""
    }

    private fun launchOn(id: String) {
        useDevice(id)
        start(SplashActivity::class.java)
        idle()
    }

    /** The link that the app builds for sharing on device [id]. */
    private fun linkOf(id: String): String {
        launchOn(id)
        return AppConstants.shareLink
    }

    /** Device [id] follows [link]: the system picks the activity whose filter takes it. */
    private fun open(id: String, link: String) {
        useDevice(id)
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // The target comes from the manifest's intent filters, not a hand-set component, so the
        // test fails if the link stops reaching MainActivity.
        val target = app.packageManager.resolveActivity(view, 0)!!.activityInfo.name
        assertEquals(MainActivity::class.java.name, target)
        start(MainActivity::class.java, view.setClassName(app, target))
        idle()
    }

    private fun referrals(id: String = deviceId) = stored("referrals", id)?.get("referral_count")

    @Test
    fun fiveReferredDevicesMakeTheReferrerGold() {
        val link = linkOf(deviceId)
        // The same device following the same link twice counts once.
        open("$deviceId-1", link)
        open("$deviceId-1", link)
        assertEquals(1L, referrals())
        for (friend in 2..4) open("$deviceId-$friend", link)
        assertEquals(4L, referrals())
        // Four referrals are not yet enough for gold.
        assertNull(stored("gold_users", deviceId))
        open("$deviceId-5", link)
        assertEquals(5L, referrals())
        assertEquals(mapOf("is_gold_user" to true, "device_id" to deviceId, "member_type" to "referral"), stored("gold_users", deviceId))
        // A new launch on the referrer's device picks up the gold flag from the stored document.
        launchOn(deviceId)
        assertEquals("true", AppConstants.isGoldUser)
    }

    @Test
    fun linksNamingNoOtherDeviceCountNothingAndLeaveTheDeviceReferable() {
        // The device's own link, a bare host, and a wrapped link whose deviceid parameter is empty
        // each count nothing.
        open(deviceId, linkOf(deviceId))
        open(deviceId, "https://reaction.example.com/")
        open(deviceId, "https://reaction.example.com/?link=https%3A%2F%2Freaction.example.com%2Finvite%3Fdeviceid%3D")
        assertNull(referrals())
        // They leave no is_referral mark either, so the real link followed at the end still
        // counts.
        assertFalse(stored("users", deviceId)!!.containsKey("is_referral"))
        val friend = "$deviceId-friend"
        open(deviceId, linkOf(friend))
        assertEquals(1L, referrals(friend))
    }

    @Test
    fun aPlayerWhoAlreadyHadTheAppCountsOnceEvenWhenTheScreenComesBack() {
        val friend = "$deviceId-friend"
        useDevice(friend)
        // The friend already has the app, with a users document, before following the link.
        start(MainActivity::class.java)
        idle()
        val link = linkOf(deviceId)
        useDevice(friend)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        idle()
        // Stopping and restarting brings the screen back with the same intent; the count must stay
        // at one.
        main.pause().stop()
        main.restart().resume()
        idle()
        assertEquals(1L, referrals())
    }
}
