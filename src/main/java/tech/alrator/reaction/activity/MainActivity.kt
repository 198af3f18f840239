/*
 * Builds the app's home screen: a list of reaction games with lock states, plus the interstitial,
 * rewarded and banner ads that go with opening them, and a referral reward flow. getGames reads
 * per-game lock flags from SharedPreferenceUtils, and for non-gold users it mixes ad rows into the
 * list. showAd holds the chosen destination in gameIntent and then either starts it at once or
 * shows an ad first; the game starts from the ad's close callback, which also rebuilds the list so
 * newly unlocked games appear. On start, a dynamic link carrying another device's id starts a
 * chain of Firestore reads and merges: it credits that device with a referral, marks this device
 * as already counted, and at five referrals writes a gold-user record.
 */
package tech.alrator.reaction.activity

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.SetOptions
import kotlinx.android.synthetic.main.activity_main.*
import tech.alrator.ads.facebook.FbInterstitialAdUtilsListener
import tech.alrator.ads.facebook.loadInterstitialAd as loadFacebookInterstitialAd
import tech.alrator.ads.google.InterstitialAdLoader
import tech.alrator.ads.google.loadInterstitialAd
import tech.alrator.reaction.AppConstants.GameStatus
import tech.alrator.reaction.AppConstants.adsConfigMap
import tech.alrator.reaction.AppConstants.isGoldUser
import tech.alrator.reaction.R
import tech.alrator.reaction.adapter.GameAdapter
import tech.alrator.reaction.fragment.LevelUnlockBottomSheet
import tech.alrator.reaction.model.GameItem
import tech.alrator.reaction.utils.SharedPreferenceUtils
import tech.alrator.reaction.utils.getRandomNumber
import tech.alrator.reaction.utils.getUniqueIMEIId
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.shareCustomApp

/**
 * Home activity that owns the game list, the ad objects and the referral handling; the inherited
 * db is used as the Firestore handle for every read and write here.
 */
class MainActivity : BaseActivity() {

    /**
     * Facebook interstitial; when it is loaded, displayAd shows it ahead of the Google one.
     */
    private var mInterstitialAd: com.facebook.ads.InterstitialAd? = null
    /**
     * Google interstitial, shown only when the Facebook one is absent or not yet loaded.
     */
    private var mInterstitialAdGoogle: com.google.android.gms.ads.InterstitialAd? = null

    /**
     * Replaced as a whole by getGames in onResume and after each ad closes, never edited in place.
     */
    private var gamesList: ArrayList<GameItem> = ArrayList()
    private var gameAdapter: GameAdapter? = null
    private var sharedPreferenceUtils: SharedPreferenceUtils? = null
    /**
     * Screen to open after any ad, shared between showAd and the ad callbacks, which start it once
     * the ad is dismissed.
     */
    private var gameIntent: Intent? = null
    /**
     * Set when a reward is earned and cleared on close, so the game opens only if the user watched
     * through to the reward.
     */
    var isrewarded: Boolean = false
    /**
     * Assigned only by loadRewardedAd's GOOGLE branch; displayRewardedAd reads it, so that branch
     * must have run first.
     */
    private lateinit var rewardedAd: RewardedAd
    /**
     * Used as the Firestore document id under users, and compared with the device id in incoming
     * referral links.
     */
    var deviceId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        ivShare.visibility = View.VISIBLE
        ivPremium.visibility = View.VISIBLE
        ivGames.visibility = View.VISIBLE
        // The games icon opens its screen directly, with no ad or lock check.
        ivGames.setOnClickListener {
            startActivity(Intent(this@MainActivity, GameZopCustomTabActivity::class.java))
        }
        sharedPreferenceUtils = SharedPreferenceUtils.getInstance()

        // Falls back to an empty string when no id can be read.
        deviceId = getUniqueIMEIId(this) ?: ""
        // Runs on every creation; createUser writes only when the user document has no data yet.
        createUser()
        // Exact string comparison: only "false" loads ads and shows the premium button, and any
        // other value takes the ad-free branch.
        if (isGoldUser == "false") {
            ivPremium.visibility = View.VISIBLE
            loadAd()
            loadRewardedAd()
            loadBanner(this, adView, fbAdView, "HOME_AD")
        } else {
            ivPremium.visibility = View.GONE
            adView.visibility = View.GONE
            fbAdView.visibility = View.GONE
        }

        // The share icon actually opens SettingsActivity; position -1 sends it down showAd's
        // interstitial path instead of the unlock sheet.
        ivShare.setOnClickListener {
            gameIntent = Intent(this, SettingsActivity::class.java)
            showAd(gameIntent, -1)
        }
        ivPremium.setOnClickListener {
            startActivity(Intent(this, PremiumActivity::class.java))
        }
        try {
            // The default of true makes the first run share; if sharedPreferenceUtils is null, the
            // cast of the null result throws and the catch skips the share.
            val isFirst = sharedPreferenceUtils?.getBoolean("IS_FIRST_LAUNCH", true)
            if (isFirst as Boolean) {
                // The flag is cleared before sharing, so a failure inside shareCustomApp still
                // won't repeat the share next launch.
                sharedPreferenceUtils?.saveBoolean("IS_FIRST_LAUNCH", false)
                shareCustomApp(this@MainActivity, 0)
            }
        } catch (e: Exception) {
        }
        // The adapter starts with an empty list; onResume, which always follows onCreate, fills it
        // through updateList.
        gameAdapter = GameAdapter(gamesList)
        rvGames.layoutManager = LinearLayoutManager(this)
        rvGames.adapter = gameAdapter
    }

    /**
     * Requests a rewarded ad only when the remote config names GOOGLE for LEVEL_UNLOCK_AD;
     * otherwise rewardedAd is left as it was.
     */
    private fun loadRewardedAd() {
        if (!adsConfigMap.isNullOrEmpty() && adsConfigMap["LEVEL_UNLOCK_AD"] == "GOOGLE") {
            Log.d("MainActivity", "loadRewardedAd")
            val adRequest = AdRequest.Builder().build()
            // Each call builds a fresh RewardedAd, replacing the one just shown, since a shown
            // rewarded ad is not reused.
            rewardedAd = RewardedAd(this, getString(R.string.rewarded_ad))
            rewardedAd.loadAd(adRequest, object : RewardedAdLoadCallback() {
                override fun onRewardedAdLoaded() {
                    Log.e("MainActivity", "Loaded Rewarded")
                }

                override fun onRewardedAdFailedToLoad(adError: LoadAdError) {
                    Log.e("MainActivity", adError.message.toString())
                }

            })
        } else {
            Log.d("MainActivity", "loadRewardedAd Empty")
        }
    }

    /**
     * Creates a guest profile for this device the first time its users document is found empty; an
     * existing profile is never overwritten.
     */
    private fun createUser() {
        val docRef = db.collection("users").document(deviceId)
        docRef.get().addOnSuccessListener {
            if (it?.data == null) {
                val user: MutableMap<String, Any> = HashMap()
                // Random numeric suffix between the given bounds, e.g. "Guest_4821930"; the avatar
                // is an index drawn from 0 to 9 in the same way.
                user["name"] = "Guest_" + getRandomNumber(1000000, 9999999)
                user["avatar"] = getRandomNumber(0, 9)
                user["device_id"] = deviceId
                // Merge rather than overwrite, so fields another path may have added, like
                // is_referral, survive.
                db.collection("users").document(deviceId)
                    .set(user, SetOptions.merge())
                    .addOnSuccessListener {
                    }
                    .addOnFailureListener { }
            }
        }
    }

    /**
     * Rebuilds the full game list on each call, so lock states always reflect the current
     * preferences and gold status.
     */
    private fun getGames(): ArrayList<GameItem> {
        val list = ArrayList<GameItem>()

        // Game 1 has no preference key and is always unlocked.
        list.add(
            GameItem(
                1,
                R.drawable.ic_color_change,
                "Color Change",
                "Reaction on color change",
                GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, ColorChangeActivity::class.java)
            )
        )
        // A game is locked unless the user is gold ("true") or its GAME_ key has been set to false
        // by unlockLevel; a missing key or null utils defaults to locked.
        list.add(
            GameItem(
                2,
                R.drawable.ic_find_number,
                getString(R.string.title_find_number),
                "According to the text representation",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_TWO", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, FindNumberActivity::class.java)
            )
        )
        list.add(
            GameItem(
                3,
                R.drawable.ic_find_color,
                getString(R.string.title_find_color),
                "According to the text representation",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_THREE", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, FindColorActivity::class.java)
            )
        )
        list.add(
            GameItem(
                4,
                R.drawable.ic_color_text,
                getString(R.string.title_color_text),
                "Reaction on text matching color",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_FOUR", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, ColorTextActivity::class.java)
            )
        )
        list.add(
            GameItem(
                5,
                R.drawable.ic_catch_color,
                getString(R.string.title_catch_color),
                "Catch colors on the board",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_FIVE", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, CatchColorActivity::class.java)
            )
        )
        list.add(
            GameItem(
                6,
                R.drawable.ic_figure_change,
                getString(R.string.titile_figure_change),
                "Reaction on figure change",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_SIX", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, FigureChangeActivity::class.java)
            )
        )
        list.add(
            GameItem(
                7,
                R.drawable.ic_sound,
                getString(R.string.titile_sound),
                "Reaction on sound",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_SEVEN", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, SoundActivity::class.java)
            )
        )
        list.add(
            GameItem(
                8,
                R.drawable.ic_sensation,
                getString(R.string.title_sensation),
                "Reaction on Sensation",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_EIGHT", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, SensationActivity::class.java)
            )
        )
        list.add(
            GameItem(
                9,
                R.drawable.ic_table,
                getString(R.string.title_table_game),
                "Find the numbers you need in the table",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_NINE", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, TableGameActivity::class.java)
            )
        )
        list.add(
            GameItem(
                10,
                R.drawable.ic_visual_memory,
                getString(R.string.title_visual_memory),
                "Open the desired cells",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_TEN", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, VisualMemoryActivity::class.java)
            )
        )
        list.add(
            GameItem(
                11,
                R.drawable.ic_swipe,
                getString(R.string.title_swipe),
                "Swipe in the right direction",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_ELEVEN", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, SwipeActivity::class.java)
            )
        )
        list.add(
            GameItem(
                12,
                R.drawable.ic_excess_cells,
                getString(R.string.title_excess_cells),
                "Remove excess cells",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_TWELVE", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, ExcessiveCellsActivity::class.java)
            )
        )
        list.add(
            GameItem(
                13,
                R.drawable.ic_vision,
                getString(R.string.title_vision),
                "Find larger number",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_THIRTEEN", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, VisionActivity::class.java)
            )
        )
        list.add(
            GameItem(
                14,
                R.drawable.ic_clcik_limit,
                getString(R.string.title_click_limit),
                "Reach the maximum number of clicks",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_FOURTEEN", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, ClickActivity::class.java)
            )
        )
        list.add(
            GameItem(
                15,
                R.drawable.ic_clcik_limit,
                "Fast Click",
                "Press the correct button quickly",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_FIFTEEN", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, FastClickActivity::class.java)
            )
        )
        list.add(
            GameItem(
                16,
                R.drawable.ic_more_hundered,
                "More 100",
                "Count numbers sum",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_SIXTEEN", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, More100Activity::class.java)
            )
        )
        list.add(
            GameItem(
                17,
                R.drawable.ic_sensation,
                "Shake",
                "Just for fun",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_SEVENTEEN", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, ShakeActivity::class.java)
            )
        )
        list.add(
            GameItem(
                18,
                R.drawable.ic_math,
                "Math",
                "Solving simple equations for speed",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_EIGHTEEN", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, MathActivity::class.java)
            )
        )

        list.add(
            GameItem(
                19,
                R.drawable.ic_f_one_lights,
                "F1 start lights",
                "Reaction on start lights",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_NINETEEN", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, F1StartLights::class.java)
            )
        )

        list.add(
            GameItem(
                20,
                R.drawable.ic_longest_line,
                "Equal Numbers",
                "Find the same number",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_TWENTY", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, EqualNumbersActivity::class.java)
            )
        )

        list.add(
            GameItem(
                21,
                R.drawable.ic_aiming,
                "Aiming",
                "Click on aims",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_TWENTY_ONE", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, AimingActivity::class.java)
            )
        )
        list.add(
            GameItem(
                22,
                R.drawable.ic_equal_shapes,
                "Same Shapes",
                "Find the same shapes",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_TWENTY_TWO", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, SameShapesActivity::class.java)
            )
        )
        list.add(
            GameItem(
                23,
                R.drawable.ic_spacial,
                "Spatial Imagination",
                "Compare tables",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_TWENTY_THREE", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, SpatialImaginationActivity::class.java)
            )
        )
        list.add(
            GameItem(
                24,
                R.drawable.ic_dots_count,
                "Dots Count",
                "Count all the dots in the frame",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_TWENTY_FOUR", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, DotCountActivity::class.java)
            )
        )
        list.add(
            GameItem(
                25,
                R.drawable.ic_color_change,
                "Color Frames Count",
                "Count green frames",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_TWENTY_FIVE", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, ColorFramesCount::class.java)
            )
        )

        list.add(
            GameItem(
                26,
                R.drawable.ic_dots,
                "Six Dots",
                "Reaction to a color change in a random order",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_TWENTY_SIX", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, SixDotsActivity::class.java)
            )
        )

        list.add(
            GameItem(
                27,
                R.drawable.ic_longest_line,
                "The Longest Line",
                "Find the longest line",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_TWENTY_SEVEN", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, TheLongestLineActivity::class.java)
            )
        )

        list.add(
            GameItem(
                28,
                R.drawable.ic_memory,
                "Memory",
                "Find identical cells",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_TWENTY_EIGHT", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, MemoryActivity::class.java)
            )
        )

        list.add(
            GameItem(
                29,
                R.drawable.ic_find_number,
                "Numbers Order",
                "Click on the numbers in a specific order",
                if (isGoldUser != "true" && (sharedPreferenceUtils?.getBoolean("GAME_TWENTY_NINE", true) ?: true)) GameStatus.LOCKED else GameStatus.UNLOCKED,
                intent = Intent(this@MainActivity, NumbersOrderActivity::class.java)
            )
        )

        // Ad rows, with itemType 1 and level 0, are inserted only for non-gold users; the loop
        // walks a copy so that inserting into list does not disturb the iteration.
        if (isGoldUser == "false") {
            var i = 0
            val list1 = ArrayList<GameItem>()
            list1.addAll(list)
            list1.forEach { item ->
                if (i == 5) {
                    // Inserted at index 5, after games 1 to 5, which shifts every later game down
                    // by one.
                    list.add(
                        i, GameItem(
                            level = 0,
                            icon = R.drawable.ic_dots_count,
                            title = "Dots Count",
                            subTitle = "Count all the dots in the frame",
                            status = GameStatus.LOCKED,
                            itemType = 1
                        )
                    )
                }
                // Index 15 is counted in the already shifted list: with 29 games, games 6 to 14
                // sit at 6 to 14, the ad goes at 15, games 15 to 29 move to 16 to 30, and the list
                // has 31 entries in all.
                if (i == 15) {
                    list.add(
                        i, GameItem(
                            level = 0,
                            icon = R.drawable.ic_dots_count,
                            title = "Dots Count",
                            subTitle = "Count all the dots in the frame",
                            status = GameStatus.LOCKED,
                            itemType = 1
                        )
                    )
                }
                i++
            }
        }

        return list
    }

    /**
     * Entry point for opening a screen. A null intent shows "Coming Soon!", position -1 shows an
     * interstitial, and any other position is treated as a level to unlock.
     */
    fun showAd(intent: Intent?, position: Int) {
        if (intent != null) {
            // Stored before any ad so that the close callbacks know what to start.
            gameIntent = intent
            if (position == -1) {
                displayAd()
            } else {
                if (isGoldUser == "false") {
                    // Non-gold users get the unlock sheet; the ad is chosen only when the sheet
                    // calls back, and an empty config does nothing.
                    LevelUnlockBottomSheet().newInstance(
                        0,
                        object : ShowAdListener {
                            override fun showAd() {
                                if (!adsConfigMap.isNullOrEmpty()) {
                                    if (adsConfigMap["LEVEL_UNLOCK_AD"] == "GOOGLE") {
                                        Log.d("MainActivity", "showAd")
                                        // Rewarded path: the unlock and the game start wait for
                                        // the reward callbacks.
                                        displayRewardedAd(position)
                                    } else if (adsConfigMap["LEVEL_UNLOCK_AD"] == "FB") {
                                        // Facebook path: the level is unlocked before the
                                        // interstitial, so closing the ad early still unlocks it.
                                        unlockLevel(position)
                                        displayAd()
                                    }
                                }
                            }
                        }
                    )
                        .show(supportFragmentManager, "levelUnlock")
                } else {
                    // Gold users skip the sheet; the preference is still cleared so the lock holds
                    // if gold status is lost.
                    unlockLevel(position)
                    startActivity(gameIntent)
                }
            }
        } else {
            Snackbar.make(rvGames, "Coming Soon!", Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the loaded rewarded ad; the unlock happens only in onUserEarnedReward, and the game
     * starts only on close after a reward.
     */
    private fun displayRewardedAd(position: Int) {
        val adCallback = object : RewardedAdCallback() {
            override fun onRewardedAdClosed() {
                // Each close requests the next ad, so the following unlock has one ready.
                loadRewardedAd()
                if (isrewarded) {
                    isrewarded = false
                    startActivity(gameIntent)
                }
            }

            // Also calls loadRewardedAd, so a rewarded session that ends normally triggers two
            // loads.
            override fun onUserEarnedReward(reward: RewardItem) {
                loadRewardedAd()
                unlockLevel(position)
                isrewarded = true
            }

            // On failure to show, nothing is unlocked and no screen opens.
            override fun onRewardedAdFailedToShow(adError: AdError) {
            }

            override fun onRewardedAdOpened() {}
        }
        // Throws if loadRewardedAd never assigned rewardedAd.
        rewardedAd.show(this, adCallback)
    }

    /**
     * Shows whichever interstitial is loaded, starting a new load right away; without one loaded
     * it rebuilds the list and opens gameIntent immediately.
     */
    private fun displayAd() {

        // The explicit null checks come first because the cast of a null safe-call result would
        // throw.
        if (mInterstitialAd != null && mInterstitialAd?.isAdLoaded as Boolean) {
            mInterstitialAd?.show()
            loadAd()
        } else if (mInterstitialAdGoogle != null && mInterstitialAdGoogle?.isLoaded as Boolean) {
            mInterstitialAdGoogle?.show()
            loadAd()
        } else {
            // No ad available, so the list is refreshed here to show an unlock made just before
            // this call, which the close callback would otherwise do.
            if (gameIntent != null) {
                gamesList = getGames()
                gameAdapter = GameAdapter(gamesList)
                rvGames.layoutManager = LinearLayoutManager(this)
                rvGames.adapter = gameAdapter
                startActivity(gameIntent)
            } else {
                Snackbar.make(this@MainActivity.rvGames, "Coming Soon!", Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Picks the interstitial network from SETTINGS_OPEN_AD, defaulting to Google when no config is
     * loaded; any other value loads nothing, so displayAd opens screens without an ad.
     */
    private fun loadAd() {
        if (adsConfigMap.isNullOrEmpty()) {
            loadGoogleInterstitial()
        } else {
            if (adsConfigMap["SETTINGS_OPEN_AD"] == "GOOGLE") {
                loadGoogleInterstitial()
            } else if (adsConfigMap["SETTINGS_OPEN_AD"] == "FB") {
                loadFacebookInterstitial()
            }
        }
    }

    /**
     * The close callback does the work: it rebuilds the adapter, so unlocked games show, then
     * opens the pending gameIntent.
     */
    private fun loadGoogleInterstitial() {
        mInterstitialAdGoogle = loadInterstitialAd(
            getString(R.string.settings_interstitial),
            this,
            object : InterstitialAdLoader() {
                override fun onAdLoaded() {

                }

                override fun onAdClosed() {
                    gamesList = getGames()
                    gameAdapter = GameAdapter(gamesList)
                    rvGames.layoutManager = LinearLayoutManager(this@MainActivity)
                    rvGames.adapter = gameAdapter
                    // The adapter has just been set with a new list, so this notify is in addition
                    // to that set.
                    gameAdapter?.notifyDataSetChanged()

                    if (gameIntent != null) {
                        startActivity(gameIntent)
                    }
                }
            })
    }

    /**
     * Same close flow as the Google loader, keyed to the Facebook dismissal callback.
     */
    private fun loadFacebookInterstitial() {
        mInterstitialAd = loadFacebookInterstitialAd(
            "YOUR_FB_INTERSTITIAL_PLACEMENT_ID",
            this,
            object : FbInterstitialAdUtilsListener() {
                override fun onAdLoaded() {

                }

                override fun onAdDismissed() {
                    gamesList = getGames()
                    gameAdapter = GameAdapter(gamesList)
                    rvGames.layoutManager = LinearLayoutManager(this@MainActivity)
                    rvGames.adapter = gameAdapter
                    gameAdapter?.notifyDataSetChanged()

                    if (gameIntent != null) {
                        startActivity(gameIntent)
                    }
                }
            })
    }

    /**
     * Clears the lock flag that getGames reads for the game with this level number; e.g. 7 writes
     * GAME_SEVEN=false, and values outside 2 to 30 write nothing.
     */
    fun unlockLevel(adapterPosition: Int) {
        when (adapterPosition) {
            2 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_TWO", false)
            }
            3 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_THREE", false)
            }
            4 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_FOUR", false)
            }
            5 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_FIVE", false)
            }
            6 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_SIX", false)
            }
            7 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_SEVEN", false)
            }
            8 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_EIGHT", false)
            }
            9 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_NINE", false)
            }
            10 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_TEN", false)
            }
            11 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_ELEVEN", false)
            }
            12 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_TWELVE", false)
            }
            13 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_THIRTEEN", false)
            }
            14 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_FOURTEEN", false)
            }
            15 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_FIFTEEN", false)
            }
            16 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_SIXTEEN", false)
            }
            17 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_SEVENTEEN", false)
            }
            18 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_EIGHTEEN", false)
            }
            19 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_NINETEEN", false)
            }
            20 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_TWENTY", false)
            }
            21 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_TWENTY_ONE", false)
            }
            22 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_TWENTY_TWO", false)
            }
            23 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_TWENTY_THREE", false)
            }
            24 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_TWENTY_FOUR", false)
            }
            25 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_TWENTY_FIVE", false)
            }
            26 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_TWENTY_SIX", false)
            }
            27 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_TWENTY_SEVEN", false)
            }
            28 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_TWENTY_EIGHT", false)
            }
            29 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_TWENTY_NINE", false)
            }
            30 -> {
                sharedPreferenceUtils?.saveBoolean("GAME_THIRTY", false)
            }
        }
    }

    /**
     * Callback the unlock sheet uses to ask this activity to show the unlock ad.
     */
    interface ShowAdListener {
        fun showAd()
    }

    /**
     * Rebuilt on each resume so lock changes from other screens, or from ads, appear on return.
     */
    override fun onResume() {
        super.onResume()
        gamesList = getGames()
        gameAdapter?.updateList(gamesList)
    }

    /**
     * Resolves the launch intent's dynamic link to a referrer device id; every outcome that is not
     * a usable id reports an empty string.
     */
    private fun getDynamicLink(dynamicLinkListener: DynamicLinkListener) {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener { pendingDynamicLinkData: PendingDynamicLinkData? ->
                    var deepLink: Uri?
                    if (pendingDynamicLinkData != null) {
                        deepLink = pendingDynamicLinkData.link
                        Log.d("Firebase", "$deepLink")
                        try {
                            // A cheap case-insensitive text check before the query is parsed;
                            // getQueryParameter itself matches the exact key "deviceid".
                            if ("$deepLink".toLowerCase().contains("deviceid")) {
                                if (deepLink?.getQueryParameter("deviceid") != null) {
                                    // A link carrying this device's own id counts as no referral,
                                    // so users can't credit themselves.
                                    if (deepLink.getQueryParameter("deviceid").toString() != deviceId) {
                                        dynamicLinkListener.getDynamicLink(deepLink.getQueryParameter("deviceid").toString())
                                    } else {
                                        dynamicLinkListener.getDynamicLink("")
                                    }
                                } else {
                                    dynamicLinkListener.getDynamicLink("")
                                }
                            } else {
                                dynamicLinkListener.getDynamicLink("")
                            }
                        } catch (e: Exception) {
                            // Any parsing error still reports back with an empty string, so the
                            // listener is always called once per success.
                            dynamicLinkListener.getDynamicLink("")
                        }
                    } else {
                        dynamicLinkListener.getDynamicLink("")
                    }
                }
                .addOnFailureListener { e ->
                    dynamicLinkListener.getDynamicLink("")
                    // Failure also reports an empty string, so the caller never waits without an
                    // answer.
                    e.printStackTrace()
                }
    }

    /**
     * Checked in onStart, so each return to the foreground re-reads the launch intent's link.
     */
    override fun onStart() {
        super.onStart()
        getDynamicLink(object : DynamicLinkListener {
            override fun getDynamicLink(referralDeviceId: String) {
                if (referralDeviceId.isNotEmpty()) {
                    // An empty id means no referral to process.
                    checkIfUserExists(referralDeviceId)
                }
            }
        })
    }

    /**
     * Credits the referrer only if this device has not been counted before: no users document, or
     * one without is_referral.
     */
    private fun checkIfUserExists(referralDeviceId: String) {
        db.collection("users").document(deviceId).get().addOnSuccessListener {
            if (it != null && it.data != null) {
                val data = it.data!!
                if (!data.containsKey("is_referral")) {
                    getProUsersDb(referralDeviceId)
                }
            } else {
                getProUsersDb(referralDeviceId)
            }
        }
    }

    /**
     * Reads the referrer's referrals document, then hands the snapshot to updateProUserDb to
     * increment its count.
     */
    private fun getProUsersDb(referralDeviceId: String) {
        val user: java.util.HashMap<String, Any?> = HashMap()
        user["device_id"] = referralDeviceId
        db.collection("referrals").document(referralDeviceId).get()
            .addOnSuccessListener {
                updateProUserDb(it, user, referralDeviceId)
            }
    }

    /**
     * Read-then-write increment: the new count is the stored count plus one, then merged back with
     * device_id.
     */
    private fun updateProUserDb(
        result: DocumentSnapshot?,
        user: HashMap<String, Any?>,
        referralDeviceId: String,
    ) {
        var referralCount = 1
        if (result?.data != null && result.data!!.containsKey("referral_count")) {
            // Firestore returns whole numbers as Long. For example, a stored 4 becomes 5, and that
            // reaches the gold threshold.
            referralCount = (result.data!!["referral_count"] as Long).toInt() + 1
        }
        user["referral_count"] = referralCount
        db.collection("referrals").document(referralDeviceId)
            .set(user, SetOptions.merge())
            .addOnSuccessListener {
                // This device is marked as counted only after the referrer's count is saved, so a
                // failed write leaves the referral to retry on a later start.
                updateUser()
                // Five or more referrals, checked on every later credit as well, re-merge the gold
                // record.
                if (referralCount >= 5) {
                    updateGoldUsersDb(referralDeviceId)
                }
            }
    }

    /**
     * Merges is_referral=true into this device's users document whatever the fetched snapshot
     * holds; that field makes checkIfUserExists skip future links.
     */
    private fun updateUser() {
        val docRef = db.collection("users").document(deviceId)
        docRef.get().addOnSuccessListener {
            val user: MutableMap<String, Any> = HashMap()
            user["is_referral"] = true
            db.collection("users").document(deviceId)
                .set(user, SetOptions.merge())
                .addOnSuccessListener {
                }
        }
    }

    /**
     * Merges a gold record for the referrer, keyed by its device id, with member_type "referral".
     */
    private fun updateGoldUsersDb(referralDeviceId: String) {
        val user: MutableMap<String, Any> = HashMap()
        user["is_gold_user"] = true
        user["device_id"] = referralDeviceId
        user["member_type"] = "referral"
        db.collection("gold_users").document(referralDeviceId)
            .set(user, SetOptions.merge())
            .addOnSuccessListener {

            }
    }

    /**
     * Internal callback for getDynamicLink; an empty string means no referral to act on.
     */
    interface DynamicLinkListener {
        fun getDynamicLink(referralDeviceId: String)
    }
}
