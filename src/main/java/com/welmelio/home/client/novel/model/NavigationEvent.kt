/*
 * Sealed navigation event set whose only case is one shared singleton object.
 */
package com.welmelio.home.client.novel.model

sealed class NavigationEvent {
    data object NavigateToRecharge : NavigationEvent()
}
