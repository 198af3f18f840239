/*
 * Holds two flags per item, isDot and isOpened, each false unless set at construction or later.
 */
package tech.alrator.reaction.model

data class VisualMemoryItem(
    var isDot: Boolean = false,
    var isOpened: Boolean = false
)
