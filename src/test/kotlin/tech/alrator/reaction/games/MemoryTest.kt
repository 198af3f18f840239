/*
 * Plays the card-matching game. Each round, hideCards waits for btnStart2 and taps it; the test
 * then taps all sixteen cards in order of their tag, so that cards sharing a tag come one after
 * another. A card's face is read from the drawable resource id that Robolectric recorded, and it
 * is compared with the card's tag or with the rectangle back.
 */
package tech.alrator.reaction.games

import android.view.View
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.MemoryActivity

class MemoryTest : TimedGameTest() {
    private val cards = listOf(
        R.id.imageView22, R.id.imageView23, R.id.imageView24, R.id.imageView27, R.id.imageView28, R.id.imageView29,
        R.id.imageView30, R.id.imageView31, R.id.imageView32, R.id.imageView33, R.id.imageView34, R.id.imageView35,
        R.id.imageView36, R.id.imageView37, R.id.imageView38, R.id.imageView39
    )

    private fun hideCards(game: MemoryActivity) {
        // Waits until btnStart2 is shown before tapping it.
        idleUntil { game.findViewById<View>(R.id.btnStart2).visibility == View.VISIBLE }
        tap(game, R.id.btnStart2)
    }

    private fun face(game: MemoryActivity, card: Int) = shadowOf(game.findViewById<ImageView>(card).drawable).createdFromResId

    private fun tag(game: MemoryActivity, card: Int) = game.findViewById<View>(card).tag

    @Test
    fun fiveRoundsAverageTheTimesToMatchAllPairs() {
        val game = start(MemoryActivity::class.java)
        tap(game, R.id.btnStart)
        for (reaction in listOf(2000L, 2500L, 3000L, 3500L, 4000L)) {
            hideCards(game)
            idle(reaction)
            // groupBy keeps the order in which tags first appear, so flatten yields the cards of
            // each tag next to each other.
            cards.groupBy { tag(game, it) }.values.flatten().forEach { tap(game, it) }
        }
        // (2000 + 2500 + 3000 + 3500 + 4000) / 5 = 3000.
        assertResult(game, 29, 3000)
    }

    @Test
    fun aMismatchedPairWithImageView23TurnsBothFaceDown() {
        val game = start(MemoryActivity::class.java)
        tap(game, R.id.btnStart)
        hideCards(game)
        val other = cards.first { tag(game, it) != tag(game, R.id.imageView23) }
        tap(game, other)
        tap(game, R.id.imageView23)
        // Right after the second tap, each card shows the face whose resource id equals its tag.
        assertEquals(listOf(tag(game, other), tag(game, R.id.imageView23)), listOf(face(game, other), face(game, R.id.imageView23)))
        // After 200 ms, both cards are back to the rectangle drawable.
        idle(200)
        assertEquals(listOf(R.drawable.rectangle, R.drawable.rectangle), listOf(face(game, other), face(game, R.id.imageView23)))
    }
}
