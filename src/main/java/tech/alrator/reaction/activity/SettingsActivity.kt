/*
 * Lets the user edit a profile kept in Firestore under this device's id, pick an avatar from a
 * five-column grid and reach the share, rate and more-apps actions. onCreate reads the device id
 * before the two asynchronous reads of the users and referrals documents, because both use it as
 * the document key. Avatar taps update selectedAvatar and the preview through the OnItemClick
 * callback. Save writes the name, avatar and device id with a merge and closes the screen shortly
 * after success. The banner ad loads only for users who are not gold.
 */
package tech.alrator.reaction.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.SetOptions
import tech.alrator.reaction.AppConstants
import tech.alrator.reaction.R
import tech.alrator.reaction.adapter.AvatarAdapter
import tech.alrator.reaction.utils.ScreenUtils
import tech.alrator.reaction.utils.getPx
import tech.alrator.reaction.utils.getRandomNumber
import tech.alrator.reaction.utils.getUniqueIMEIId
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.moreApps
import tech.alrator.reaction.utils.openAppOnPlayStore
import tech.alrator.reaction.utils.shareCustomApp

class SettingsActivity : BaseActivity() {

    /**
     * currentReferrals holds referral_count once the referral read succeeds and stays 0 until
     * then. selectedAvatar is an index into AppConstants.avatarsArray. deviceId is the document id
     * in both collections.
     */
    var currentReferrals = 0
    var selectedAvatar = 0
    var deviceId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.title_settings)

        // This must run before the two reads below, which use deviceId as their key; if
        // getUniqueIMEIId returns null, the initial value is kept.
        getUniqueIMEIId(this)?.let { deviceId = it }

        getUserData()
        getProAccountInfo()

        val recyclerview = findViewById<RecyclerView>(R.id.rvAvatars)
        recyclerview.layoutManager = GridLayoutManager(this, 5)

        // Example: if the screen is 1080 px wide and getPx(40) returns 120, each cell is 192 px.
        val width =
            (ScreenUtils.getScreenWidth() - getPx(40)) / 5  // Total width / 5 grid spaces
        // onItemCLick is already set here, because property initialisers run when the activity is
        // constructed, before onCreate.
        val adapter = AvatarAdapter(AppConstants.avatarsArray, width, onItemCLick)
        recyclerview.adapter = adapter

        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }

        // Passes whatever currentReferrals holds at tap time, which is 0 if the referral read has
        // not finished.
        findViewById<AppCompatImageView>(R.id.ivShareApp).setOnClickListener {
            shareCustomApp(
                this,
                currentReferrals
            )
        }
        findViewById<AppCompatImageView>(R.id.ivRateApp).setOnClickListener {
            openAppOnPlayStore(
                this
            )
        }
        findViewById<AppCompatImageView>(R.id.ivMoreApps).setOnClickListener {
            moreApps(
                this
            )
        }

        findViewById<AppCompatButton>(R.id.btnSave).setOnClickListener {
            createUser()
        }

        // isGoldUser is compared as a string, so the banner loads only when it is exactly "false".
        if (AppConstants.isGoldUser == "false") {
            loadBanner(
                this,
                findViewById<AdView>(R.id.adView),
                findViewById<LinearLayout>(R.id.fbAdView),
                "SETTINGS_SCREEN_AD"
            )
        }
    }

    /**
     * Reads referrals/{deviceId}. A missing document, a missing field or a non-Long value all
     * throw inside the try and reset the count to 0. Firestore returns whole numbers as Long,
     * hence the cast before toInt. With no failure listener, a failed read leaves the count
     * unchanged.
     */
    private fun getProAccountInfo() {
        db.collection("referrals").document(deviceId)
            .get()
            .addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
                override fun onSuccess(p0: DocumentSnapshot) {
                    try {
                        currentReferrals = (p0.data!!.get("referral_count") as Long).toInt()
                    } catch (e: Exception) {
                        currentReferrals = 0
                    }
                }
            })
    }

    /**
     * When users/{deviceId} exists, fills the name field and avatar preview from it. The avatar is
     * stored as a number, read back as Long and converted to an index into avatarsArray. If the
     * document is absent, the form keeps its defaults.
     */
    private fun getUserData() {
        val docRef: DocumentReference =
            db.collection("users").document(deviceId)
        docRef.get().addOnSuccessListener { document ->
            if (document?.data != null) {
                findViewById<AppCompatEditText>(R.id.etName).setText(document.data?.get("name") as String)
                selectedAvatar = (document.data?.get("avatar") as Long).toInt()
                findViewById<AppCompatImageView>(R.id.ivSelectedAvatar).setImageResource(
                    AppConstants.avatarsArray[selectedAvatar]
                )
            }
        }
    }


    private fun createUser() {
        val user: MutableMap<String, Any> = HashMap()

        // A blank name is replaced by "Guest_" plus getRandomNumber(1000000, 9999999), giving a
        // name such as "Guest_4821937".
        if (findViewById<AppCompatEditText>(R.id.etName).text.isNullOrEmpty()) {
            user["name"] = "Guest_" + getRandomNumber(1000000, 9999999)
        } else {
            user["name"] = findViewById<AppCompatEditText>(R.id.etName).text.toString()
        }
        user["avatar"] = selectedAvatar
        user["device_id"] = deviceId

        // SetOptions.merge() overwrites only name, avatar and device_id and keeps any other fields
        // already in the document.
        db.collection("users").document(deviceId)
            .set(user, SetOptions.merge())
            .addOnSuccessListener(object : OnSuccessListener<Void?> {
                override fun onSuccess(p0: Void?) {
                    Snackbar.make(
                        findViewById<AppCompatImageView>(R.id.ivShareApp),
                        getString(R.string.message_profile_updated),
                        Snackbar.LENGTH_SHORT
                    ).show()

                    // Finishing 500 ms later lets the confirmation snackbar show briefly before
                    // the screen closes.
                    Handler(Looper.getMainLooper()).postDelayed({
                        finish()
                    }, 500)
                }

            })
            .addOnFailureListener(object : OnFailureListener {
                // On failure the error is shown and the screen stays open.
                override fun onFailure(exception: Exception) {
                    Snackbar.make(
                        findViewById<AppCompatImageView>(R.id.ivShareApp),
                        exception.localizedMessage ?: exception.toString(),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            })

    }

    /**
     * The tapped position is used directly as the avatarsArray index. The choice stays only in
     * memory until Save runs createUser.
     */
    private var onItemCLick = object : OnItemClick {
        override fun onClick(pos: Int) {
            selectedAvatar = pos
            findViewById<AppCompatImageView>(R.id.ivSelectedAvatar).setImageResource(
                AppConstants.avatarsArray[selectedAvatar]
            )
        }

    }

    /**
     * This callback is passed to AvatarAdapter, which reports the tapped position through it.
     */
    interface OnItemClick {
        fun onClick(pos: Int)
    }

}
