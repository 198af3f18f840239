/*
 * Mutable record of a game entry's level, icon, texts and status; itemType defaults to 0 and
 * intent to null when omitted.
 */
package tech.alrator.reaction.model

import android.content.Intent
import tech.alrator.reaction.AppConstants

data class GameItem(
    var level: Int,
    var icon: Int,
    var title: String,
    var subTitle: String,
    var status: AppConstants.GameStatus,
    var itemType: Int = 0,
    var intent: Intent? = null
)
