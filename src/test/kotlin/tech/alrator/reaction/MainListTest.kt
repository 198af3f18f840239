/*
 * Drives the launch path and the main game list through the shared helpers. Rows are read as
 * "number. title locked|unlocked" or "ad", and a game counts as unlocked when its leaderboard icon
 * is visible. The gold flag comes from a gold_users document keyed by the device id; it is written
 * before launchMain so the splash's fetch sees it.
 */
package tech.alrator.reaction

import android.view.View
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import tech.alrator.reaction.activity.FindNumberActivity
import tech.alrator.reaction.activity.MainActivity
import tech.alrator.reaction.activity.SplashActivity
import tech.alrator.reaction.fragment.LevelUnlockBottomSheet

/** The start, the main list and unlocking a game from it. */
class MainListTest : ScreenTest() {
    /**
     * The 29 titles in list order; a row's number is its index plus one.
     */
    private val titles = listOf(
        "Color Change", "Find Number", "Find Color", "Color Text", "Catch Color", "Figure Change", "Sound",
        "Sensation", "Table", "Visual Memory", "Swipe", "Excess Cells", "Vision", "Click Limit", "Fast Click",
        "More 100", "Shake", "Math", "F1 start lights", "Equal Numbers", "Aiming", "Same Shapes",
        "Spatial Imagination", "Dots Count", "Color Frames Count", "Six Dots", "The Longest Line", "Memory",
        "Numbers Order"
    )

    @Test
    fun theLauncherOpensTheSplashWhichHandsOverToTheMainListAfterTwoSeconds() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)
        val splash = start(SplashActivity::class.java, launcher)
        // At 1900 ms nothing has started yet; 100 ms more crosses the splash's two-second delay.
        idle(1900)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(100)
        assertEquals(MainActivity::class.java.name, nextStarted(splash).component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aNewUserHasOnlyColorChangeUnlockedAndTwoAdRows() {
        // The second insert counts the first, so the list runs games 1–5, ad, games 6–14, ad,
        // games 15–29: 31 rows in all.
        val expected = titles.mapIndexed { i, title -> "${i + 1}. $title " + if (i == 0) "unlocked" else "locked" }
            .toMutableList().apply { add(5, "ad"); add(15, "ad") }
        assertEquals(expected, mainRows(launchMain().get()))
    }

    @Test
    fun aGoldUserHasEveryGameUnlockedAndNoAdRows() {
        // Written to the in-memory store before launch, so the splash reads the user as gold.
        Firebase.firestore.collection("gold_users").document(deviceId)
            .set(mapOf("is_gold_user" to true, "device_id" to deviceId), SetOptions.merge())
        val expected = titles.mapIndexed { i, title -> "${i + 1}. $title unlocked" }
        assertEquals(expected, mainRows(launchMain().get()))
    }

    @Test
    fun watchingTheRewardedAdUnlocksTheGameAndOpensIt() {
        val main = launchMain()
        // Game 2 is locked for a new user, so tapping its row opens the unlock sheet instead of
        // the game.
        gameRow(main.get(), 2).performClick()
        idle()
        val sheet = main.get().supportFragmentManager.findFragmentByTag("levelUnlock") as LevelUnlockBottomSheet
        sheet.requireView().findViewById<View>(R.id.btnViewAd).performClick()
        idle()
        assertEquals(FindNumberActivity::class.java.name, nextStarted(main.get()).component!!.className)
        // The list shows the new unlock only after the screen is paused and resumed.
        main.pause().resume()
        assertEquals(listOf(1, 2), unlockedGames(main.get()))
    }
}
