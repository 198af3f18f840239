/*
 * Mutable value holder for an Int logo with name and description strings; data-class equality
 * compares all three.
 */
package tech.alrator.reaction.model

data class App(
    var logo: Int,
    var appName: String,
    var description: String
)
