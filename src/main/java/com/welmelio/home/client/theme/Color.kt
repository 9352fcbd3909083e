/*
 * Defines the fixed color constants and gradient lists that the theme palettes, color extensions
 * and screens draw from. Theme.kt builds its Material 2 and Material 3 light and dark palettes
 * from several of these. Changing one value here can therefore change both palette families at
 * once.
 */
package com.welmelio.home.client.theme

import androidx.compose.ui.graphics.Color

// MaterialColor ==========================================================
val green200 = Color(0xFFA5D6A7)
val green500 = Color(0xFF4CAF50)
val green700 = Color(0xFF388E3C)
val blue500 = Color(0xFF3F51B5)
val blue200 = Color(0xFF9FA8DA)
val blue700 = Color(0xFF303F9F)
val purple200 = Color(0xFFB39DDB)
val purple100 = Color(0xFFE5E6E9)
val purple = Color(0xFF833AB4)
val purple700 = Color(0xFF512DA8)
val orange200 = Color(0xFFFF7961)
val orange = Color(0xFFF56040)
val orange500 = Color(0xFFF44336)
val orange700 = Color(0xFFBA000D)
// ========================================================== MaterialColor

// GeneralColor ==========================================================
val thirdBackground = Color(0xFFE7E6EA)
val lightSeparateColor = Color(0xFFD8D8D8)
val darkSeparatorColor = Color(0xFF282828)
val lightBackgroundColor = Color(0xFFF9F9F9)
// Todo: 정해야한다.
val darkBackgroundColor = Color(0xFF2A2A2A)
val fontColor = Color(0xFF232323)
val secondFontColor = Color(0xFF414141)
val hintFontColor = Color(0xFF808080)
val darkSecondColor = Color(0xFFBEBEBE)
val darkHintFontColor = Color(0xFF7F7F7F)

val teal200 = Color(0xFF80DEEA)
val twitterColor = Color(0xFF1DA1F2)
val tiktokBlue = Color(0xFF69C9D0)
val tiktokRed = Color(0xFFEE1D52)
val tiktokBlack = Color(0xFF010101)
val blue = Color(0xFF5851DB)

val memberBackgroundColor = Color(0xFFECC186)
val yellow = Color(0xFFFCAF45)
val graySurface = Color(0xFF2A2A2A)
// ========================================================== GeneralColor

val gradientGreenColors = listOf(green200, green500, green700)
val gradientRedColors = listOf(orange, tiktokRed)
val gradientBluePurple = listOf(blue, purple)
val instagramGradient = listOf(blue, purple, orange, yellow)

val placeholderColor = Color(0xFF858585)
val unfocusedBorderColor = Color(0xFFC2C8D0)
/**
 * Also serves as the primary color of both light palettes, not only as a border color.
 */
val focusedBorderColor = Color(0xFF635DFF)
val green = Color(0xFF24BF60)
val palatinateBlue = Color(0xFF3051EA)
/**
 * Serves as the error color in all four palettes.
 */
val redOrange = Color(0xFFF54E4D)
