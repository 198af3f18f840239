/*
 * Holds the app's shared keys and settings in one object: string keys for the thirty games, key
 * names for stored fields, ad placement names and Int constants named per test. Most entries are
 * compile-time constants, but shareLink, isGoldUser and adsConfigMap are mutable process-wide
 * state. BaseActivity fills them from Firebase when an activity is created, and other code then
 * reads them as an in-memory cache. The avatar, color and app lists give other code fixed
 * catalogues to index into.
 */
package tech.alrator.reaction

import tech.alrator.reaction.model.App

object AppConstants {
    /**
     * Each game key's value equals its own name, so a key that is stored or passed around can be
     * compared directly with these constants.
     */
    const val GAME_ONE = "GAME_ONE"
    const val GAME_TWO = "GAME_TWO"
    const val GAME_THREE = "GAME_THREE"
    const val GAME_FOUR = "GAME_FOUR"
    const val GAME_FIVE = "GAME_FIVE"
    const val GAME_SIX = "GAME_SIX"
    const val GAME_SEVEN = "GAME_SEVEN"
    const val GAME_EIGHT = "GAME_EIGHT"
    const val GAME_NINE = "GAME_NINE"

    const val GAME_TEN = "GAME_TEN"
    const val GAME_ELEVEN = "GAME_ELEVEN"
    const val GAME_TWELVE = "GAME_TWELVE"
    const val GAME_THIRTEEN = "GAME_THIRTEEN"
    const val GAME_FOURTEEN = "GAME_FOURTEEN"
    const val GAME_FIFTEEN = "GAME_FIFTEEN"
    const val GAME_SIXTEEN = "GAME_SIXTEEN"

    const val GAME_SEVENTEEN = "GAME_SEVENTEEN"

    const val GAME_EIGHTEEN = "GAME_EIGHTEEN"

    const val GAME_NINETEEN = "GAME_NINETEEN"

    const val GAME_TWENTY = "GAME_TWENTY"

    const val GAME_TWENTY_ONE = "GAME_TWENTY_ONE"

    const val GAME_TWENTY_TWO = "GAME_TWENTY_TWO"

    const val GAME_TWENTY_THREE = "GAME_TWENTY_THREE"

    const val GAME_TWENTY_FOUR = "GAME_TWENTY_FOUR"

    const val GAME_TWENTY_FIVE = "GAME_TWENTY_FIVE"

    const val GAME_TWENTY_SIX = "GAME_TWENTY_SIX"

    const val GAME_TWENTY_SEVEN = "GAME_TWENTY_SEVEN"

    const val GAME_TWENTY_EIGHT = "GAME_TWENTY_EIGHT"

    const val GAME_TWENTY_NINE = "GAME_TWENTY_NINE"

    const val GAME_THIRTY = "GAME_THIRTY"

    const val SCORE = "score"
    const val NAME = "name"
    const val AVATAR = "avatar"
    const val MEMBER_TYPE = "member_type"
    const val GOOGLE = "GOOGLE"
    const val FB = "FB"
    const val PURCHASE = "purchase"
    const val REFERRAL = "referral"
    const val REFERRAL_COUNT = "referral_count"

    const val DEVICE_ID = "device_id"

    const val RESULT_LAUNCH_COUNT = "RESULT_LAUNCH_COUNT"
    /**
     * These package names also serve as the keys of appsMap below, so changing one here changes
     * which entry that map holds.
     */
    const val GRAMZY_PACKAGE_NAME = "com.toolsparc.quicksave"
    const val TASKMOBY_PACKAGE_NAME = "tech.alrator.todo.notification.anydo"

    const val TIME_TAKEN = "TIME_TAKEN"
    const val LEVEL = "LEVEL"

    /**
     * These are per-test Int values, and nothing in this object ties them to a game key, so each
     * is matched to its test only by its name.
     */
    const val TEST_ONE_TIME = 380
    const val TEST_TWO_TIME = 910
    const val TEST_FOUR_TIME = 710
    const val TEST_FIVE_TIME = 820
    const val TEST_SIX_TIME = 470
    const val TEST_SEVEN_TIME = 520
    const val TEST_EIGHT_TIME = 530
    const val TEST_NINE_TIME = 500
    const val TEST_TEN_TIME = 8800
    const val TEST_ELEVEN_TIME = 1120
    const val TEST_TWELVE_TIME = 540
    const val TEST_THIRTEEN_TIME = 3100
    const val TEST_FOURTEEN_TIME = 480
    const val TEST_FIFTEEN_TIME = 85
    const val TEST_SIXTEEN_TIME = 490
    const val TEST_SEVENTEEN_TIME = 1100

    const val TEST_EIGHTEEN_TIME = 32

    const val TEST_NINETEEN_TIME = 1360

    const val TEST_TWENTY_TIME = 290

    const val TEST_TWENTY_ONE_TIME = 1200

    const val TEST_TWENTY_TWO_TIME = 460

    const val TEST_TWENTY_THREE_TIME = 900

    const val TEST_TWENTY_FOUR_TIME = 1230

    const val TEST_TWENTY_FIVE_TIME = 1400

    const val TEST_TWENTY_SIX_TIME = 1600

    const val TEST_TWENTY_SEVEN_TIME = 600

    const val TEST_TWENTY_EIGHT_TIME = 680

    const val TEST_TWENTY_NINE_TIME = 19800

    const val TEST_THIRTY_TIME = 3400

    const val IS_REFERRAL = "is_referral"

    const val IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH"

    /**
     * Holds ten avatar drawable IDs, so any stored avatar index must lie between 0 and 9. The
     * property is a var, so the list reference itself can be replaced at runtime.
     */
    var avatarsArray = arrayListOf<Int>(
        R.drawable.ic_avatar_one,
        R.drawable.ic_avatar_two,
        R.drawable.ic_avatar_three,
        R.drawable.ic_avatar_four,
        R.drawable.ic_avatar_five,
        R.drawable.ic_avatar_six,
        R.drawable.ic_avatar_seven,
        R.drawable.ic_avatar_eight,
        R.drawable.ic_avatar_nine,
        R.drawable.ic_avatar_ten
    )

    const val REACTION_PRO = "reaction_99"
    const val IS_GOLD_USER = "is_gold_user"

    /**
     * Holds sixteen color strings in #RRGGBB form, so any index into this list must lie between 0
     * and 15.
     */
    val colorsArray = arrayListOf<String>(
        "#F44336",
        "#E91E63",
        "#9C27B0",
        "#673AB7",
        "#3F51B5",
        "#2196F3",
        "#03A9F4",
        "#00BCD4",
        "#009688",
        "#4CAF50",
        "#8BC34A",
        "#CDDC39",
        "#FFEB3B",
        "#FFC107",
        "#FF9800",
        "#FF5722"
    )

    /**
     * Maps a package name to an App built from a logo drawable and two strings; looking up any
     * other package returns null.
     */
    val appsMap = hashMapOf<String, App>(
        GRAMZY_PACKAGE_NAME to App(
            R.drawable.gramzy_logo,
            "#1 Instagram Video & Story Downloader App",
            "Ranked in top 10 apps - AppAniee"
        ),
        TASKMOBY_PACKAGE_NAME to App(
            R.drawable.taskmoby_logo,
            "To Do List, Tasks & Reminder | Task Moby",
            "Ranked in top 10 apps - AppAniee"
        )
    )

    /**
     * These are the placement keys of adsConfigMap, and BaseActivity.fetchAdsConfig reads a
     * Firestore field with each of these seven names.
     */
    const val LEVEL_UNLOCK_AD = "LEVEL_UNLOCK_AD"
    const val HOME_AD = "HOME_AD"
    const val LEADERBOARD_AD = "LEADERBOARD_AD"
    const val GAME_SCREEN_AD = "GAME_SCREEN_AD"
    const val SETTINGS_SCREEN_AD = "SETTINGS_SCREEN_AD"
    const val SETTINGS_OPEN_AD = "SETTINGS_OPEN_AD"
    const val LEADERBOARD_EXIT_AD = "LEADERBOARD_EXIT_AD"

    /**
     * An empty value means the data has not been fetched yet. BaseActivity starts a fetch for each
     * of these three while it is still empty, so they last only in memory for the life of the
     * process.
     */
    var shareLink = ""
    /**
     * Becomes "true" or "false" once the gold_users lookup succeeds, and stays empty until then.
     */
    var isGoldUser = ""
    var adsConfigMap = HashMap<String, String>()

    /**
     * Gives the lock state of a game, which has just these two values.
     */
    enum class GameStatus {
        UNLOCKED,
        LOCKED
    }
}
