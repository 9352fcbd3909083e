/*
 * Builds a setting item from a drawable resource and the localized settings string, remembers its
 * state through rememberSettingItemState and renders it with SettingItemView.
 */
package com.welmelio.home.client.reader.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.welmelio.home.R

internal object ComposableSingletonsSettingItemViewKt3 {
  internal val lambda_3: @Composable () -> Unit = {
    run {
      val drawable = R.drawable.ic_alipay
      val text = stringResource(id = R.string.settings)
      val state = rememberSettingItemState(drawable = drawable, text = text)
      SettingItemView(state = state)
    }
  }
}
