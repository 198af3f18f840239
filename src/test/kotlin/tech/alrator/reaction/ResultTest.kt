/*
 * Opens ResultActivity as a game does at its end, with LEVEL and TIME_TAKEN extras, and checks the
 * verdict text, the stored best score and the leaderboard. For most levels a lower time is better
 * and the lowest one is kept; levels 15 and 18 count upwards, pass from a minimum, keep the
 * highest and rank in descending order. Scores are stored per level in GAME_ collections named
 * after the level in words.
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
import tech.alrator.reaction.activity.ResultActivity

/** The result screen: pass or fail, best score, unlocking, leaderboards. */
class ResultTest : ScreenTest() {
    @Test
    fun aPassKeepsTheBestTimeUnlocksTheNextGameAndRanksThePlayer() {
        val main = launchMain()
        val passed = result(1, 380)
        assertEquals(app.getString(R.string.test_passed), text(passed, R.id.tvTestFailed))
        assertEquals("380 milliseconds", text(passed, R.id.tvTime))
        assertTrue("${playerName()} 380 ms" in leaderboardRows(passed))
        // One millisecond over fails; the message is filled with 380 and the stored score stays
        // 380.
        val failed = result(1, 381)
        assertEquals(app.getString(R.string.test_failed, "380"), text(failed, R.id.tvTestFailed))
        assertEquals(380L, stored("GAME_ONE", deviceId)!!["score"])
        main.pause().resume()
        // Passing level 1 unlocks game 2, seen after a pause and resume.
        assertEquals(listOf(1, 2), unlockedGames(main.get()))
    }

    @Test
    fun theLeaderboardIconShowsTheLevelsRankingOnly() {
        val main = launchMain().get()
        result(1, 350)
        gameRow(main, 1).findViewById<View>(R.id.ivLeaderBoard).performClick()
        val board = start(ResultActivity::class.java, nextStarted(main))
        idle()
        // Opened from the icon, the screen hides the verdict and the bottom bar and shows only the
        // toolbar and the ranking.
        assertEquals(View.GONE, board.findViewById<View>(R.id.llMain).visibility)
        assertEquals(View.GONE, board.findViewById<View>(R.id.llBottomBar).visibility)
        assertEquals(View.VISIBLE, board.findViewById<View>(R.id.tvToolbar).visibility)
        assertTrue("${playerName()} 350 ms" in leaderboardRows(board))
    }

    @Test
    fun clicksAndShakesPassFromTheirMinimumKeepTheHighestAndRankDescending() {
        launchMain()
        higherIsBetter(15, "GAME_FIFTEEN", 85, R.string.test_failed_clicks, "clicks")
        higherIsBetter(18, "GAME_EIGHTEEN", 32, R.string.test_failed_shake, "Shakes")
    }

    private fun higherIsBetter(level: Int, collection: String, minimum: Int, failedMessage: Int, unit: String) {
        // A rival two below the minimum is seeded so the order of the two rows shows the direction
        // of the ranking.
        val rival = "rival-$deviceId"
        Firebase.firestore.collection(collection).document(rival)
            .set(mapOf("name" to rival, "avatar" to 0, "score" to minimum - 2, "device_id" to rival), SetOptions.merge())
        // Exactly the minimum passes; one less fails with a message naming the minimum, and the
        // stored score stays at the minimum.
        assertEquals(app.getString(R.string.test_passed), text(result(level, minimum), R.id.tvTestFailed))
        val failed = result(level, minimum - 1)
        assertEquals(app.getString(failedMessage, "$minimum"), text(failed, R.id.tvTestFailed))
        assertEquals(minimum.toLong(), stored(collection, deviceId)!!["score"])
        val name = playerName()
        // Only the player's and the rival's rows are compared, since other tests' scores share the
        // in-memory store.
        assertEquals(
            listOf("$name $minimum $unit", "$rival ${minimum - 2} $unit"),
            leaderboardRows(failed).filter { it.startsWith("$name ") || it.startsWith("$rival ") }
        )
    }

    @Test
    fun levelsAboveTwoSkipThreeForCollectionsUnlocksAndLeaderboards() {
        val main = launchMain()
        // Level 2 is game 2, and each level n above two is game n-1: level 4 stores GAME_FOUR,
        // shows on game 3's board and unlocks game 4; level 30 stores GAME_THIRTY and shows on
        // game 29's board. Game 2 stays locked because level 1 is not passed here.
        for ((level, time) in listOf(2 to 910, 4 to 710, 29 to 19800, 30 to 3400)) {
            result(level, time)
        }
        assertEquals(
            listOf(910L, 710L, 19800L, 3400L),
            listOf("GAME_TWO", "GAME_FOUR", "GAME_TWENTY_NINE", "GAME_THIRTY").map { stored(it, deviceId)?.get("score") }
        )
        // No level writes GAME_THREE.
        assertNull(stored("GAME_THREE", deviceId))
        main.pause().resume()
        assertEquals(listOf(1, 3, 4, 29), unlockedGames(main.get()))
        for ((game, shown) in listOf(3 to "710 ms", 29 to "3400 ms")) {
            gameRow(main.get(), game).findViewById<View>(R.id.ivLeaderBoard).performClick()
            val board = start(ResultActivity::class.java, nextStarted(main.get()))
            idle()
            assertTrue("${playerName()} $shown" in leaderboardRows(board))
        }
    }
}
