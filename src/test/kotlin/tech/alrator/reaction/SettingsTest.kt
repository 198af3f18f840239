/*
 * Edits the profile screen, then reads back the users document and a leaderboard. The name and
 * avatar index are merged into the users document under the device id, and that device's
 * leaderboard row shows the name and the drawable at the same index of AppConstants.avatarsArray.
 * An empty name is saved as a generated guest name.
 */
package tech.alrator.reaction

import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import tech.alrator.reaction.activity.ResultActivity
import tech.alrator.reaction.activity.SettingsActivity

/** The profile: a name and an avatar, which the leaderboards show. */
class SettingsTest : AppTest() {

    @Test
    fun aSavedNameAndAvatarShowOnTheNextLeaderboard() {
        val settings = start(SettingsActivity::class.java)
        idle()
        // The device id in the name keeps this row unique among the scores other tests leave in
        // the in-memory store.
        settings.findViewById<EditText>(R.id.etName).setText("Ada $deviceId")
        // The fifth avatar, index 4, comes back from the store as the Long 4.
        settings.findViewById<RecyclerView>(R.id.rvAvatars).rows()[4].performClick()
        tap(settings, R.id.btnSave)
        // Half a second of the app's clock runs before checking that saving closed the screen.
        idle(500)
        assertTrue(settings.isFinishing)
        assertEquals("Ada $deviceId", stored("users", deviceId)!!["name"])
        assertEquals(4L, stored("users", deviceId)!!["avatar"])

        val result = start(ResultActivity::class.java, Intent(app, ResultActivity::class.java).putExtra("LEVEL", 1).putExtra("TIME_TAKEN", 250))
        idle()
        val row = result.findViewById<RecyclerView>(R.id.rvLeaderBoard).rows()
            .single { it.findViewById<TextView>(R.id.tvName).text == "Ada $deviceId" }
        assertEquals("250 ms", row.findViewById<TextView>(R.id.tvTime).text)
        val avatar = row.findViewById<ImageView>(R.id.ivAvatar).drawable
        // createdFromResId ties the shown drawable to the resource at index 4.
        assertEquals(AppConstants.avatarsArray[4], shadowOf(avatar).createdFromResId)
    }

    @Test
    fun theStoredProfileShowsAndAnEmptiedNameIsSavedAsAGuest() {
        // The profile is stored before the screen opens so it loads into the fields.
        saveDocument("users", deviceId, mapOf("name" to "Bob", "avatar" to 2, "device_id" to deviceId))
        val settings = start(SettingsActivity::class.java)
        idle()
        val name = settings.findViewById<EditText>(R.id.etName)
        assertEquals("Bob", name.text.toString())
        name.setText("")
        tap(settings, R.id.btnSave)
        idle()
        // An emptied name becomes Guest_ and seven digits, and the stored avatar 2 is kept.
        assertTrue((stored("users", deviceId)!!["name"] as String).matches(Regex("Guest_\\d{7}")))
        assertEquals(2L, stored("users", deviceId)!!["avatar"])
    }
}
