/*
 * Holds the chosen Theme for the app, starting as Auto.
 */
package com.welmelio.home.client.theme

data class AppThemeState(var theme: Theme = Theme.Auto)
