/*
 * Pairs an Int image with an Int rotation; both stay mutable and take part in equality.
 */
package tech.alrator.reaction.model

data class ImageItem(
    var image: Int,
    var rotation: Int
)
