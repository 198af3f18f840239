/*
 * Shows the outcome of a finished game level, records the player's best score in Firestore and
 * lists the top entries of that level's leaderboard; when started without a time, it shows the
 * leaderboard alone. onCreate reads the LEVEL and TIME_TAKEN extras. With a time, it grades the
 * result against a per-level threshold from AppConstants and, on a pass, writes false under a game
 * preference key. getUser, updateLeaderBoard and updateData then chain asynchronously until the
 * score is merged and getLeaderBoard reloads the list. The game field holds the collection name
 * shared by the write path, the list query and the pull-to-refresh handler, and the launchgame
 * flag decides whether closing an interstitial restarts the level or finishes the screen.
 */
package tech.alrator.reaction.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.ads.InterstitialAd
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions

import tech.alrator.ads.facebook.loadInterstitialAd
import tech.alrator.ads.facebook.FbInterstitialAdUtilsListener
import tech.alrator.ads.google.InterstitialAdLoader
import tech.alrator.ads.google.loadInterstitialAd
import tech.alrator.reaction.AppConstants
import tech.alrator.reaction.R
import tech.alrator.reaction.adapter.LeaderBoardAdapter
import tech.alrator.reaction.model.LeaderBoardItem
import tech.alrator.reaction.utils.SharedPreferenceUtils
import tech.alrator.reaction.utils.getUniqueIMEIId
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.shareCustomApp

/**
 * One screen serves both a fresh result and a leaderboard-only view; which one appears depends
 * only on whether timeTaken is zero.
 */
class ResultActivity : BaseActivity() {
    /**
     * Facebook interstitial, set only when the ads config picks FB. onBackPressed checks it before
     * the Google one, and it is the only ad the Try again button looks at.
     */
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Google interstitial, set only when LEADERBOARD_EXIT_AD is GOOGLE. onBackPressed shows it
     * when the Facebook ad is not ready.
     */
    private var mInterstitialAdGoogle: com.google.android.gms.ads.InterstitialAd? = null
    private var sharedPreferenceUtils: SharedPreferenceUtils? = null
    /**
     * Set by the Try again button just before it shows the Facebook ad, so the ad's dismiss
     * callback restarts the level instead of finishing. It stays false when an ad is shown from
     * onBackPressed.
     */
    private var launchgame = false
    private var leaderBoardAdapter: LeaderBoardAdapter? = null
    /**
     * Reused backing list: getLeaderBoard clears and refills it on every load and then hands it to
     * the adapter, so it holds only the latest query results plus the inserted ad rows.
     */
    private var leaderboardList = ArrayList<LeaderBoardItem>()
    /**
     * Score from the TIME_TAKEN extra: milliseconds for most levels, a click count for level 15
     * and a plain number for level 18. Zero selects the leaderboard-only view.
     */
    private var timeTaken: Int = 0
    /**
     * Filled asynchronously by getProAccountInfo; a share tap before that read finishes passes 0.
     */
    var currentReferrals: Int = 0
    /**
     * Document id used in the users, referrals and per-game collections; it falls back to an empty
     * string when getUniqueIMEIId returns null.
     */
    var deviceId: String = ""
    /**
     * Firestore collection name of the current level, such as GAME_FOUR. It is empty until
     * onCreate or updateLeaderBoard sets it, and getLeaderBoard reads it for both the query and
     * the sort direction.
     */
    var game: String = ""

    /**
     * Builds the screen in a fixed order: count the visit, start the referral read, maybe load an
     * interstitial, wire the buttons, create the empty adapter, then branch on timeTaken. The
     * adapter must exist before either branch, because both reach getLeaderBoard, which writes
     * into it when the query returns.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)
        // sp is asserted non-null and used for the launch counter, while unlockLevel writes
        // through the nullable sharedPreferenceUtils field set below.
        val sp = SharedPreferenceUtils.getInstance()!!
        deviceId = getUniqueIMEIId(this) ?: ""
        // Pull-to-refresh reloads the list; getLeaderBoard stops the spinner once its query
        // succeeds.
        val swipeRefresh = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        swipeRefresh.setOnRefreshListener {
            // On a result, game is set only once the player's document has loaded.
            if (game.isEmpty()) swipeRefresh.isRefreshing = false else getLeaderBoard()
        }
        sharedPreferenceUtils = SharedPreferenceUtils.getInstance()
        // Persistent count of how many times this screen has been opened. It is incremented and
        // saved before the ad check, so the fifth, tenth and every later multiple of five qualify.
        val launchCount = sp.getInt("RESULT_LAUNCH_COUNT", 0)
        val count = launchCount + 1
        sp.saveInt("RESULT_LAUNCH_COUNT", count)
        // The back arrow goes through onBackPressed, so a loaded interstitial is shown before
        // leaving.
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
        // Needs deviceId, assigned above, as the referrals document id; the answer arrives later
        // and only updates currentReferrals.
        getProAccountInfo()
        // Defaults to level 1 when the extra is absent. The same value drives grading, the
        // collection name, the preference key written on a pass and the restart target.
        val level = intent.getIntExtra("LEVEL", 1)
        // Example: the 10th opening gives 10 % 5 == 0, so a non-gold user gets an interstitial,
        // while the 11th gives 1 and loads none. isGoldUser is compared with the string "false",
        // so any other value skips the ad here.
        if (count % 5 == 0 && AppConstants.isGoldUser == "false") {
            // An empty ads config map skips ad loading entirely, and a LEADERBOARD_EXIT_AD value
            // other than GOOGLE or FB also loads nothing.
            if (!AppConstants.adsConfigMap.isEmpty()) {
                val exitLeaderAd = AppConstants.adsConfigMap["LEADERBOARD_EXIT_AD"]
                if (exitLeaderAd == "GOOGLE") {
                    loadGoogleInterstitial(level)
                } else if (exitLeaderAd == "FB") {
                    loadFacebookInterstitaial(level)
                }
            }
        }
        // Passes whatever referral count has loaded so far to shareCustomApp.
        findViewById<AppCompatImageView>(R.id.shareApp).setOnClickListener {
            shareCustomApp(this, currentReferrals)
        }
        // A missing extra and an explicit 0 behave the same: both lead to the leaderboard-only
        // branch below.
        timeTaken = if (intent.hasExtra("TIME_TAKEN")) {
            intent.getIntExtra("TIME_TAKEN", 0)
        } else {
            0
        }
        // Starts empty with mode 0; getLeaderBoard replaces both the list and the mode once data
        // arrives.
        leaderBoardAdapter = LeaderBoardAdapter(ArrayList(), 0)
        val rvLeaderBoard = findViewById<RecyclerView>(R.id.rvLeaderBoard)
        rvLeaderBoard.adapter = leaderBoardAdapter
        rvLeaderBoard.layoutManager = LinearLayoutManager(this)
        // Also routed through onBackPressed, so a ready interstitial is shown before leaving.
        findViewById<AppCompatButton>(R.id.btnGoToMenu).setOnClickListener {
            onBackPressed()
        }
        // Only the Facebook ad is checked here. When it is ready it is shown, and launchgame tells
        // its dismiss callback to call launchGame; otherwise the level restarts at once.
        findViewById<AppCompatButton>(R.id.btnTryAgain).setOnClickListener {
            if (mInterstitialAd != null && mInterstitialAd?.isAdLoaded == true) {
                mInterstitialAd?.show()
                launchgame = true
            } else {
                launchGame(level)
            }
        }
        // Leaderboard-only view: no grading and no write. Level numbers without a branch,
        // including 3, fall back to GAME_ONE.
        if (timeTaken == 0) {
            game = when (level) {
                1 -> "GAME_ONE"
                2 -> "GAME_TWO"
                4 -> "GAME_FOUR"
                5 -> "GAME_FIVE"
                6 -> "GAME_SIX"
                7 -> "GAME_SEVEN"
                8 -> "GAME_EIGHT"
                9 -> "GAME_NINE"
                10 -> "GAME_TEN"
                11 -> "GAME_ELEVEN"
                12 -> "GAME_TWELVE"
                13 -> "GAME_THIRTEEN"
                14 -> "GAME_FOURTEEN"
                15 -> "GAME_FIFTEEN"
                16 -> "GAME_SIXTEEN"
                17 -> "GAME_SEVENTEEN"
                18 -> "GAME_EIGHTEEN"
                19 -> "GAME_NINETEEN"
                20 -> "GAME_TWENTY"
                21 -> "GAME_TWENTY_ONE"
                22 -> "GAME_TWENTY_TWO"
                23 -> "GAME_TWENTY_THREE"
                24 -> "GAME_TWENTY_FOUR"
                25 -> "GAME_TWENTY_FIVE"
                26 -> "GAME_TWENTY_SIX"
                27 -> "GAME_TWENTY_SEVEN"
                28 -> "GAME_TWENTY_EIGHT"
                29 -> "GAME_TWENTY_NINE"
                30 -> "GAME_THIRTY"
                else -> "GAME_ONE"
            }
            // Called after game is assigned, because the query uses game as the collection name.
            getLeaderBoard()
            findViewById<LinearLayout>(R.id.llMain).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llBottomBar).visibility = View.GONE
            findViewById<TextView>(R.id.tvToolbar).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llAdView).visibility = View.VISIBLE
            // The banner is requested only when isGoldUser is the string "false".
            if (AppConstants.isGoldUser == "false") {
                loadBanner(this, findViewById(R.id.adView), findViewById(R.id.llAdView), "LEADERBOARD_AD")
            }
        } else {
            // Result view: getUser starts the asynchronous write chain, while the grading below
            // runs at once on the local timeTaken. The leaderboard appears only after the score
            // has been stored.
            getUser(level)
            // Each branch compares timeTaken with that level's AppConstants threshold. Most levels
            // pass when timeTaken <= threshold; for example, 280 against a threshold of 300
            // passes. Levels 15 and 18 pass when timeTaken >= threshold and use their own failure
            // strings. A level without a branch leaves tvTestFailed unchanged.
            when (level) {
                1 -> {
                    if (timeTaken <= AppConstants.TEST_ONE_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_ONE_TIME.toString())
                    }
                    // Shown with a milliseconds unit; level 15 shows clicks, and level 18 shows no
                    // unit.
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                2 -> {
                    if (timeTaken <= AppConstants.TEST_TWO_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_TWO_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                4 -> {
                    if (timeTaken <= AppConstants.TEST_FOUR_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_FOUR_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                5 -> {
                    if (timeTaken <= AppConstants.TEST_FIVE_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_FIVE_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                6 -> {
                    if (timeTaken <= AppConstants.TEST_SIX_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_SIX_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                7 -> {
                    if (timeTaken <= AppConstants.TEST_SEVEN_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_SEVEN_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                8 -> {
                    if (timeTaken <= AppConstants.TEST_EIGHT_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_EIGHT_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                9 -> {
                    if (timeTaken <= AppConstants.TEST_NINE_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_NINE_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                10 -> {
                    if (timeTaken <= AppConstants.TEST_TEN_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_TEN_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                11 -> {
                    if (timeTaken <= AppConstants.TEST_ELEVEN_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_ELEVEN_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                12 -> {
                    if (timeTaken <= AppConstants.TEST_TWELVE_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_TWELVE_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                13 -> {
                    if (timeTaken <= AppConstants.TEST_THIRTEEN_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_THIRTEEN_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                14 -> {
                    if (timeTaken <= AppConstants.TEST_FOURTEEN_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_FOURTEEN_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                15 -> {
                    // Level 15 counts clicks, so a higher value passes: against a threshold of 40,
                    // 45 passes and 35 fails.
                    if (timeTaken >= AppConstants.TEST_FIFTEEN_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed_clicks, AppConstants.TEST_FIFTEEN_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken clicks"
                }
                16 -> {
                    if (timeTaken <= AppConstants.TEST_SIXTEEN_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_SIXTEEN_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                17 -> {
                    if (timeTaken <= AppConstants.TEST_SEVENTEEN_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_SEVENTEEN_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                18 -> {
                    // Level 18 also passes on a value at or above its threshold and shows the bare
                    // number.
                    if (timeTaken >= AppConstants.TEST_EIGHTEEN_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed_shake, AppConstants.TEST_EIGHTEEN_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken"
                }
                19 -> {
                    if (timeTaken <= AppConstants.TEST_NINETEEN_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_NINETEEN_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                20 -> {
                    if (timeTaken <= AppConstants.TEST_TWENTY_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_TWENTY_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                21 -> {
                    if (timeTaken <= AppConstants.TEST_TWENTY_ONE_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_TWENTY_ONE_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                22 -> {
                    if (timeTaken <= AppConstants.TEST_TWENTY_TWO_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_TWENTY_TWO_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                23 -> {
                    if (timeTaken <= AppConstants.TEST_TWENTY_THREE_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_TWENTY_THREE_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                24 -> {
                    if (timeTaken <= AppConstants.TEST_TWENTY_FOUR_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_TWENTY_FOUR_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                25 -> {
                    if (timeTaken <= AppConstants.TEST_TWENTY_FIVE_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_TWENTY_FIVE_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                26 -> {
                    if (timeTaken <= AppConstants.TEST_TWENTY_SIX_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_TWENTY_SIX_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                27 -> {
                    if (timeTaken <= AppConstants.TEST_TWENTY_SEVEN_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_TWENTY_SEVEN_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                28 -> {
                    if (timeTaken <= AppConstants.TEST_TWENTY_EIGHT_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_TWENTY_EIGHT_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                29 -> {
                    if (timeTaken <= AppConstants.TEST_TWENTY_NINE_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_TWENTY_NINE_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
                30 -> {
                    if (timeTaken <= AppConstants.TEST_THIRTY_TIME) {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_passed)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvTestFailed).text = getString(R.string.test_failed, AppConstants.TEST_THIRTY_TIME.toString())
                    }
                    findViewById<AppCompatTextView>(R.id.tvTime).text = "$timeTaken milliseconds"
                }
            }
            // A pass is detected by comparing the displayed text with the test_passed string, so
            // this check depends on the grading branch above having written exactly that text.
            if (findViewById<AppCompatTextView>(R.id.tvTestFailed).text == getString(R.string.test_passed)) {
                // Levels above 2 are shifted down by one before unlocking the next game
                if (level <= 2) {
                    // Example: passing level 2 calls unlockLevel(2), which writes false under
                    // GAME_THREE.
                    unlockLevel(level)
                } else {
                    // Example: passing level 4 calls unlockLevel(3), which writes false under
                    // GAME_FOUR; passing level 30 calls unlockLevel(29), which writes GAME_THIRTY.
                    unlockLevel(level-1)
                }
            }
        }
    }

    /**
     * Loads the Google interstitial and keeps it for onBackPressed. When it closes, launchgame
     * chooses between restarting the level and finishing. The Try again button sets launchgame
     * only on its Facebook path, so closing this ad finishes the screen.
     */
    private fun loadGoogleInterstitial(level: Int) {
        mInterstitialAdGoogle = loadInterstitialAd(getString(R.string.settings_interstitial), this, object : InterstitialAdLoader() {
            // Left empty: the ad is kept until the user leaves and is not shown when it loads.
            override fun onAdLoaded() {
            }

            override fun onAdClosed() {
                if (launchgame) {
                    launchGame(level)
                } else {
                    finish()
                }
            }
        })
    }

    /**
     * Reads referrals/{deviceId} and stores referral_count in currentReferrals. A missing
     * document, a missing field or a non-Long value makes the cast throw, and the catch turns that
     * into 0; toInt then narrows the Long.
     */
    private fun getProAccountInfo() {
        db.collection("referrals").document(deviceId).get().addOnSuccessListener {
            currentReferrals = try {
                it.data?.get("referral_count") as Long
            } catch (e: Exception) {
                0
            }.toInt()
        }
    }

    /**
     * Facebook counterpart of loadGoogleInterstitial. Its dismiss callback restarts the level when
     * the Try again button showed the ad and finishes the screen when onBackPressed did.
     */
    private fun loadFacebookInterstitaial(level: Int) {
        mInterstitialAd = loadInterstitialAd("YOUR_FB_INTERSTITIAL_PLACEMENT_ID", this, object : FbInterstitialAdUtilsListener() {
            override fun onAdLoaded() {
            }

            override fun onAdDismissed() {
                if (launchgame) {
                    launchGame(level)
                } else {
                    finish()
                }
            }
        })
    }

    /**
     * Maps an index to a game preference key and saves false under it. The key is always the game
     * name one step above the index, for example 1 to GAME_TWO and 12 to GAME_THIRTEEN, and
     * indexes outside 1 to 29 write nothing.
     */
    private fun unlockLevel(level: Int) {
        when (level) {
            1 -> sharedPreferenceUtils?.saveBoolean("GAME_TWO", false)
            2 -> sharedPreferenceUtils?.saveBoolean("GAME_THREE", false)
            3 -> sharedPreferenceUtils?.saveBoolean("GAME_FOUR", false)
            4 -> sharedPreferenceUtils?.saveBoolean("GAME_FIVE", false)
            5 -> sharedPreferenceUtils?.saveBoolean("GAME_SIX", false)
            6 -> sharedPreferenceUtils?.saveBoolean("GAME_SEVEN", false)
            7 -> sharedPreferenceUtils?.saveBoolean("GAME_EIGHT", false)
            8 -> sharedPreferenceUtils?.saveBoolean("GAME_NINE", false)
            9 -> sharedPreferenceUtils?.saveBoolean("GAME_TEN", false)
            10 -> sharedPreferenceUtils?.saveBoolean("GAME_ELEVEN", false)
            11 -> sharedPreferenceUtils?.saveBoolean("GAME_TWELVE", false)
            12 -> sharedPreferenceUtils?.saveBoolean("GAME_THIRTEEN", false)
            13 -> sharedPreferenceUtils?.saveBoolean("GAME_FOURTEEN", false)
            14 -> sharedPreferenceUtils?.saveBoolean("GAME_FIFTEEN", false)
            15 -> sharedPreferenceUtils?.saveBoolean("GAME_SIXTEEN", false)
            16 -> sharedPreferenceUtils?.saveBoolean("GAME_SEVENTEEN", false)
            17 -> sharedPreferenceUtils?.saveBoolean("GAME_EIGHTEEN", false)
            18 -> sharedPreferenceUtils?.saveBoolean("GAME_NINETEEN", false)
            19 -> sharedPreferenceUtils?.saveBoolean("GAME_TWENTY", false)
            20 -> sharedPreferenceUtils?.saveBoolean("GAME_TWENTY_ONE", false)
            21 -> sharedPreferenceUtils?.saveBoolean("GAME_TWENTY_TWO", false)
            22 -> sharedPreferenceUtils?.saveBoolean("GAME_TWENTY_THREE", false)
            23 -> sharedPreferenceUtils?.saveBoolean("GAME_TWENTY_FOUR", false)
            24 -> sharedPreferenceUtils?.saveBoolean("GAME_TWENTY_FIVE", false)
            25 -> sharedPreferenceUtils?.saveBoolean("GAME_TWENTY_SIX", false)
            26 -> sharedPreferenceUtils?.saveBoolean("GAME_TWENTY_SEVEN", false)
            27 -> sharedPreferenceUtils?.saveBoolean("GAME_TWENTY_EIGHT", false)
            28 -> sharedPreferenceUtils?.saveBoolean("GAME_TWENTY_NINE", false)
            29 -> sharedPreferenceUtils?.saveBoolean("GAME_THIRTY", false)
        }
    }

    /**
     * Starts the activity for the level and finishes this one, so pressing back in the game does
     * not return here. Level 3 and numbers outside 1 to 30 match no branch and do nothing, which
     * leaves this screen open.
     */
    private fun launchGame(level: Int) {
        when (level) {
            1 -> {
                startActivity(Intent(this@ResultActivity, ColorChangeActivity::class.java))
                finish()
            }
            2 -> {
                startActivity(Intent(this@ResultActivity, FindNumberActivity::class.java))
                finish()
            }
            4 -> {
                startActivity(Intent(this@ResultActivity, FindColorActivity::class.java))
                finish()
            }
            5 -> {
                startActivity(Intent(this@ResultActivity, ColorTextActivity::class.java))
                finish()
            }
            6 -> {
                startActivity(Intent(this@ResultActivity, CatchColorActivity::class.java))
                finish()
            }
            7 -> {
                startActivity(Intent(this@ResultActivity, FigureChangeActivity::class.java))
                finish()
            }
            8 -> {
                startActivity(Intent(this@ResultActivity, SoundActivity::class.java))
                finish()
            }
            9 -> {
                startActivity(Intent(this@ResultActivity, SensationActivity::class.java))
                finish()
            }
            10 -> {
                startActivity(Intent(this@ResultActivity, TableGameActivity::class.java))
                finish()
            }
            11 -> {
                startActivity(Intent(this@ResultActivity, VisualMemoryActivity::class.java))
                finish()
            }
            12 -> {
                startActivity(Intent(this@ResultActivity, SwipeActivity::class.java))
                finish()
            }
            13 -> {
                startActivity(Intent(this@ResultActivity, ExcessiveCellsActivity::class.java))
                finish()
            }
            14 -> {
                startActivity(Intent(this@ResultActivity, VisionActivity::class.java))
                finish()
            }
            15 -> {
                startActivity(Intent(this@ResultActivity, ClickActivity::class.java))
                finish()
            }
            16 -> {
                startActivity(Intent(this@ResultActivity, FastClickActivity::class.java))
                finish()
            }
            17 -> {
                startActivity(Intent(this@ResultActivity, More100Activity::class.java))
                finish()
            }
            18 -> {
                startActivity(Intent(this@ResultActivity, ShakeActivity::class.java))
                finish()
            }
            19 -> {
                startActivity(Intent(this@ResultActivity, MathActivity::class.java))
                finish()
            }
            20 -> {
                startActivity(Intent(this@ResultActivity, F1StartLights::class.java))
                finish()
            }
            21 -> {
                startActivity(Intent(this@ResultActivity, EqualNumbersActivity::class.java))
                finish()
            }
            22 -> {
                startActivity(Intent(this@ResultActivity, AimingActivity::class.java))
                finish()
            }
            23 -> {
                startActivity(Intent(this@ResultActivity, SameShapesActivity::class.java))
                finish()
            }
            24 -> {
                startActivity(Intent(this@ResultActivity, SpatialImaginationActivity::class.java))
                finish()
            }
            25 -> {
                startActivity(Intent(this@ResultActivity, DotCountActivity::class.java))
                finish()
            }
            26 -> {
                startActivity(Intent(this@ResultActivity, ColorFramesCount::class.java))
                finish()
            }
            27 -> {
                startActivity(Intent(this@ResultActivity, SixDotsActivity::class.java))
                finish()
            }
            28 -> {
                startActivity(Intent(this@ResultActivity, TheLongestLineActivity::class.java))
                finish()
            }
            29 -> {
                startActivity(Intent(this@ResultActivity, MemoryActivity::class.java))
                finish()
            }
            30 -> {
                startActivity(Intent(this@ResultActivity, NumbersOrderActivity::class.java))
                finish()
            }
        }
    }

    /**
     * Reads users/{deviceId} for the player's name and avatar, which each leaderboard row needs.
     * When the document or its data is null, nothing is written and game stays empty, so
     * swipe-to-refresh only stops its spinner and pbLoading stays visible, because only
     * getLeaderBoard hides it.
     */
    private fun getUser(level: Int) {
        val docRef = db.collection("users").document(deviceId)
        docRef.get().addOnSuccessListener {
            if (it != null && it.data != null) {
                // avatar is stored as a Firestore number and read back as a Long, so it is
                // narrowed to Int here.
                updateLeaderBoard(level, it.data?.get("name") as String, (it.data?.get("avatar") as Long).toInt())
            }
        }
    }

    /**
     * Sets game to the level's collection name before building the reference, because updateData's
     * write and the getLeaderBoard call that follows both read this field. Unmapped levels,
     * including 3, go to GAME_ONE.
     */
    private fun updateLeaderBoard(level: Int, name: String, avatar: Int) {
        game = when (level) {
            1 -> "GAME_ONE"
            2 -> "GAME_TWO"
            4 -> "GAME_FOUR"
            5 -> "GAME_FIVE"
            6 -> "GAME_SIX"
            7 -> "GAME_SEVEN"
            8 -> "GAME_EIGHT"
            9 -> "GAME_NINE"
            10 -> "GAME_TEN"
            11 -> "GAME_ELEVEN"
            12 -> "GAME_TWELVE"
            13 -> "GAME_THIRTEEN"
            14 -> "GAME_FOURTEEN"
            15 -> "GAME_FIFTEEN"
            16 -> "GAME_SIXTEEN"
            17 -> "GAME_SEVENTEEN"
            18 -> "GAME_EIGHTEEN"
            19 -> "GAME_NINETEEN"
            20 -> "GAME_TWENTY"
            21 -> "GAME_TWENTY_ONE"
            22 -> "GAME_TWENTY_TWO"
            23 -> "GAME_TWENTY_THREE"
            24 -> "GAME_TWENTY_FOUR"
            25 -> "GAME_TWENTY_FIVE"
            26 -> "GAME_TWENTY_SIX"
            27 -> "GAME_TWENTY_SEVEN"
            28 -> "GAME_TWENTY_EIGHT"
            29 -> "GAME_TWENTY_NINE"
            30 -> "GAME_THIRTY"
            else -> "GAME_ONE"
        }
        // Keyed by deviceId, so each device holds at most one entry per game collection.
        val docRef = db.collection(game).document(deviceId)
        updateData(docRef, name, avatar, game)
    }

    /**
     * Reads the player's current entry, then merges name, avatar and device_id into it, adding
     * score only when timeTaken beats the stored score. GAME_FIFTEEN and GAME_EIGHTEEN keep the
     * higher value, and all other games keep the lower one.
     */
    private fun updateData(docRef: DocumentReference, name: String, avatar: Int, gameNum: String) {
        docRef.get().addOnSuccessListener {
            val userMap = HashMap<String, Any>()
            userMap["name"] = name
            userMap["avatar"] = avatar
            // When the document or its score is absent, the Long cast throws and the catch stores
            // timeTaken; this is how a first result gets written.
            try {
                // Example for GAME_FIFTEEN: stored 40 and new 50 give 40 >= 50 as false, so 50 is
                // written. Stored 60 and new 50 leave score out, so the merge keeps 60, and a tie
                // also keeps the stored value.
                if (gameNum == "GAME_FIFTEEN") {
                    if ((it.data?.get("score") as Long).toInt() >= timeTaken) {
                        if (it.data?.get("score") == null) {
                            userMap["score"] = timeTaken
                        }
                    } else {
                        userMap["score"] = timeTaken
                    }
                } else if (gameNum == "GAME_EIGHTEEN") {
                    if ((it.data?.get("score") as Long).toInt() >= timeTaken) {
                        if (it.data?.get("score") == null) {
                            userMap["score"] = timeTaken
                        }
                    } else {
                        userMap["score"] = timeTaken
                    }
                } else {
                    // Example for a timed level: stored 300 and new 250 give 300 <= 250 as false,
                    // so 250 is written. Stored 200 and new 250 leave score out, so the merge
                    // keeps 200, and a tie keeps the stored value.
                    if ((it.data?.get("score") as Long).toInt() <= timeTaken) {
                        if (it.data?.get("score") == null) {
                            userMap["score"] = timeTaken
                        }
                    } else {
                        userMap["score"] = timeTaken
                    }
                }
            } catch (e: Exception) {
                userMap["score"] = timeTaken
                e.printStackTrace()
            }
            // Stored in the document so getLeaderBoard can read it back for each row.
            userMap["device_id"] = deviceId
            // SetOptions.merge updates only the keys in userMap, so an omitted score leaves the
            // stored one in place. game and gameNum hold the same name here, because
            // updateLeaderBoard set the field just before. The reload waits for this write so the
            // list includes the new score.
            db.collection(game).document(deviceId).set(userMap, SetOptions.merge())
                    .addOnSuccessListener {
                        getLeaderBoard()
                    }
                    .addOnFailureListener {
                    }
        }
    }

    /**
     * Queries the current game collection for its top 50 documents by score, rebuilds
     * leaderboardList with ad rows for non-gold users and pushes it to the adapter. It needs game
     * to be set; the refresh listener checks for that before calling.
     */
    fun getLeaderBoard() {
        // The direction follows the grading rule: GAME_FIFTEEN and GAME_EIGHTEEN rank higher
        // scores first, and all other games rank lower scores first.
        val orderBy = if (game == "GAME_FIFTEEN" || game == "GAME_EIGHTEEN") {
            Query.Direction.DESCENDING
        } else {
            Query.Direction.ASCENDING
        }
        db.collection(game).orderBy("score", orderBy).limit(50).get().addOnSuccessListener { result ->
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            leaderboardList.clear()
            // The index i is each document's position in the query result and becomes the row's
            // first value. The last value is 0 for score rows and 1 for the ad rows built below,
            // and each document must carry avatar, name, score and device_id with the cast types.
            for ((i, document) in result.documents.withIndex()) {
                val item = LeaderBoardItem(i, (document["avatar"] as Long).toInt(), document["name"] as String, document["score"] as Long, document["device_id"] as String, 0)
                leaderboardList.add(item)
                // Non-gold users get an ad row every ten entries and one at position 3
                if (AppConstants.isGoldUser == "false") {
                    // Checked after the item is added, so ad rows follow the entries at indexes
                    // 10, 20, 30 and 40.
                    if (i > 2 && i % 10 == 0) {
                        val ad = LeaderBoardItem(0, 0, "", 0, "", 1)
                        leaderboardList.add(ad)
                    }
                }
            }
            if (AppConstants.isGoldUser == "false") {
                // Example: with 12 documents, the loop yields items 0 to 10, an ad and then item
                // 11, for 13 rows; inserting at index 3 gives 14 rows, with the ad between items 2
                // and 3. Lists of three rows or fewer get no inserted ad.
                if (leaderboardList.size > 3) {
                    val ad = LeaderBoardItem(0, 0, "", 0, "", 1)
                    leaderboardList.add(3, ad)
                }
            }
            // The second updateList argument is 1 for GAME_FIFTEEN, 2 for GAME_EIGHTEEN and 0
            // otherwise, the same three-way split as the units shown in onCreate.
            when (game) {
                "GAME_FIFTEEN" -> {
                    leaderBoardAdapter?.updateList(leaderboardList, 1)
                }
                "GAME_EIGHTEEN" -> {
                    leaderBoardAdapter?.updateList(leaderboardList, 2)
                }
                else -> {
                    leaderBoardAdapter?.updateList(leaderboardList, 0)
                }
            }
            // Hidden only when a query succeeds.
            findViewById<ProgressBar>(R.id.pbLoading).visibility = View.GONE
        }
    }

    /**
     * Back shows a ready interstitial instead of leaving, checking the Facebook ad first and then
     * the Google one. Dismissing either ad then calls finish unless launchgame was set by Try
     * again, and without a loaded ad, back behaves normally.
     */
    override fun onBackPressed() {
        if (mInterstitialAd != null && mInterstitialAd?.isAdLoaded == true) {
            mInterstitialAd?.show()
            return
        }
        if (mInterstitialAdGoogle != null && mInterstitialAdGoogle?.isLoaded == true) {
            mInterstitialAdGoogle?.show()
            return
        }
        super.onBackPressed()
    }
}
