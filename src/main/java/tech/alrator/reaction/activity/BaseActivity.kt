/*
 * Serves as the parent activity that loads shared app data from Firebase and applies the ViewPump
 * font wrapper. On each creation it reads the device ID, then starts up to three asynchronous
 * fetches: gold-user status, the ad placement config and a short share link. Each fetch runs only
 * while its AppConstants field is still empty. Results reach AppConstants only through success
 * listeners, so an activity created before they arrive sees empty values and starts the same fetch
 * again. A failure sets nothing, which leaves the field empty for the next activity to retry.
 */
package tech.alrator.reaction.activity

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import tech.alrator.reaction.AppConstants
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.getUniqueIMEIId

open class BaseActivity : AppCompatActivity() {
    private var deviceId = ""
    /**
     * Each activity instance holds its own reference from Firebase.firestore, and the fetch
     * methods below query through it.
     */
    val db: FirebaseFirestore = Firebase.firestore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before fetchGoldUserData and the link build, because both read deviceId; a null
        // ID becomes an empty string.
        deviceId = getUniqueIMEIId(this) ?: ""
        if (AppConstants.isGoldUser.isEmpty()) {
            fetchGoldUserData()
        }

        if (AppConstants.adsConfigMap.isEmpty()) {
            fetchAdsConfig()
        }

        if (AppConstants.shareLink.isEmpty()) {
            // The device ID is filled into the dynamic_link format string, so each device's share
            // link carries its own ID.
            val dynamicLink = String.format(getString(R.string.dynamic_link), deviceId)
            val link: Uri = Uri.parse(dynamicLink)
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(link)
                .setDomainUriPrefix(getString(R.string.dynamic_link_prefix))
                .setAndroidParameters(
                    DynamicLink.AndroidParameters.Builder(packageName)
                        .build()
                )
                .setSocialMetaTagParameters(
                    DynamicLink.SocialMetaTagParameters.Builder()
                        .setTitle(getString(R.string.app_name))
                        .setDescription("Free Reaction Training/Reflex Games")
                        .build()
                )
                .buildShortDynamicLink()
                .addOnSuccessListener {
                    AppConstants.shareLink = it.shortLink.toString()
                }
        }
    }

    private fun fetchAdsConfig() {
        // Reads every document in the ads collection. An empty collection adds no keys, so the map
        // stays empty and every later onCreate queries again.
        db.collection("ads").get()
            .addOnSuccessListener { documentSnapshot ->
                if (documentSnapshot != null) {
                    // Each document overwrites the same seven keys, so with several documents the
                    // last one's values win. A field that is missing or not a String is stored as
                    // "", which names no network.
                    for (document in documentSnapshot.documents) {
                        AppConstants.adsConfigMap[AppConstants.GAME_SCREEN_AD] =
                            document.data?.get(AppConstants.GAME_SCREEN_AD) as? String ?: ""
                        AppConstants.adsConfigMap[AppConstants.HOME_AD] =
                            document.data?.get(AppConstants.HOME_AD) as? String ?: ""
                        AppConstants.adsConfigMap[AppConstants.LEADERBOARD_AD] =
                            document.data?.get(AppConstants.LEADERBOARD_AD) as? String ?: ""
                        AppConstants.adsConfigMap[AppConstants.LEVEL_UNLOCK_AD] =
                            document.data?.get(AppConstants.LEVEL_UNLOCK_AD) as? String ?: ""
                        AppConstants.adsConfigMap[AppConstants.SETTINGS_OPEN_AD] =
                            document.data?.get(AppConstants.SETTINGS_OPEN_AD) as? String ?: ""
                        AppConstants.adsConfigMap[AppConstants.SETTINGS_SCREEN_AD] =
                            document.data?.get(AppConstants.SETTINGS_SCREEN_AD) as? String ?: ""
                        AppConstants.adsConfigMap[AppConstants.LEADERBOARD_EXIT_AD] =
                            document.data?.get(AppConstants.LEADERBOARD_EXIT_AD) as? String ?: ""
                    }
                }
            }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    /**
     * Looks up the document whose ID is the device ID. Only a Boolean true in is_gold_user yields
     * "true"; a missing document, a missing field or the String "true" all yield "false".
     */
    private fun fetchGoldUserData() {
        db.collection("gold_users").document(deviceId).get()
            .addOnSuccessListener { documentSnapshot ->
                AppConstants.isGoldUser =
                    if (documentSnapshot?.data != null) if (documentSnapshot.data!!["is_gold_user"] == true) "true" else "false" else "false"
            }
    }


}
