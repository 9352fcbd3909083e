/*
 * Carries a language type value that onUpdateLanguageEvent overwrites in place.
 */
package com.welmelio.home.helper

class OnLanguageUpdateEvent (var languageType:Int) {
    fun onUpdateLanguageEvent(languageType:Int){
        this.languageType = languageType
    }
}
