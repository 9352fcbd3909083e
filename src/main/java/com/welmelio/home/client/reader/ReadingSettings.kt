/*
 * Bundles the reader's mode, direction and navigation scheme into one immutable value, defaulting
 * to Normal, left-to-right and HorizontalNavigation.
 */
package com.welmelio.home.client.reader

import com.welmelio.home.client.reader.navigation.HorizontalNavigation
import com.welmelio.home.client.reader.navigation.ViewerNavigation

data class ReadingSettings(
    val mode: ReadingMode = ReadingMode.Normal,
    val direction: ReadingDirection = ReadingDirection.LeftToRight,
    val viewerNavigation: ViewerNavigation = HorizontalNavigation
)
