/*
 * Defines three constants, MainText, SecondaryText and EdgesGradient, which have no behaviour of
 * their own.
 */
package com.welmelio.home.client.reader.widget

enum class MarqueenLayer {
    MainText,
    SecondaryText,
    EdgesGradient,
}
