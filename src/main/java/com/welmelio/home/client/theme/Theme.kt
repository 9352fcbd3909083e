package com.welmelio.home.client.theme

import androidx.annotation.StringRes
import com.welmelio.home.R
import com.welmelio.home.utils.BaseSealedClass

/**
 * Point
 *
 *  테마 설정
 *
 *  ##
 *  valueOf, values companion object
 * */
sealed class Theme(value: String, @StringRes name: Int)
    : BaseSealedClass(value,name){

    /**
     * valueOf matches these value strings, so changing one changes which input resolves to that
     * theme.
     */
    object Auto : Theme("auto", R.string.setting_general_theme_auto)
    object Dark : Theme("dark", R.string.setting_general_theme_dark)
    object Light : Theme("light", R.string.setting_general_theme_light)

    companion object {
        /**
         * The result is nullable, so callers must handle input that matches no theme.
         */
        fun valueOf(value: String): Theme? {
            return BaseSealedClass.valueOf<Theme>(value)
        }

        fun values(): List<Theme> {
            return BaseSealedClass.values<Theme>()
        }
    }
}
