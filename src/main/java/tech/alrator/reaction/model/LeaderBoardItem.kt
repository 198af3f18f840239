/*
 * Mutable leaderboard row holding index, avatar, name, a Long score, a device id string and an Int
 * type.
 */
package tech.alrator.reaction.model

data class LeaderBoardItem(
    var index: Int,
    var avatar: Int,
    var name: String,
    var score: Long,
    var deviceId: String,
    var type: Int
)
