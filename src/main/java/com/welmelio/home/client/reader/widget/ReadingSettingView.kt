/*
 * Builds the reader's settings panel. It collects the view model's reading settings as Compose
 * state and shows three segmented rows: mode, direction and viewer navigation. Each row lists
 * every constant of its enum. A selection arrives as an index, which is mapped back to the enum
 * constant and written through updateReadingSettings as a copy of the current settings, so the
 * other fields are kept. ReadingSettingPopupView wraps the panel in an animated popup whose
 * visibility lives in a caller-owned MutableState.
 */
package com.welmelio.home.client.reader.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.welmelio.home.R
import com.welmelio.home.client.reader.ReaderViewModel
import com.welmelio.home.client.reader.ReadingDirection
import com.welmelio.home.client.reader.ReadingMode
import com.welmelio.home.client.reader.navigation.ViewerNavigation

@Composable
fun ReadingSettingView(viewModel: ReaderViewModel) {
  // Recomposes this view whenever the view model's settings flow emits, so each row's defaultValue
  // follows the stored setting.
  val settingsState = viewModel.readingSettings.collectAsState()

  val readingMode = rememberSettingItemState(
      id = R.drawable.reading_mode,
      title = stringResource(R.string.setting_reading_mode),
      data = settingsState.value.mode,
  )

  val readingDirection = rememberSettingItemState(
      id = R.drawable.reading_direction,
      title = stringResource(R.string.setting_reading_direction),
  )

  val viewerNavigation = rememberSettingItemState(
      id = R.drawable.guide_view_setting,
      title = stringResource(R.string.reader_view_navigation),
  )

  Text(
      modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 0.dp, bottom = 0.dp),
      text = stringResource(R.string.setting_reading_mode_general),
      color = MaterialTheme.colors.onSurface,
      style = MaterialTheme.typography.subtitle2
  )

  Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
  ) {
    val modes = ReadingMode.values()
    // The lambda reads settingsState.value when it is called, not when it is remembered, so it
    // copies the latest settings. The String name is ignored, and index must fall within modes;
    // for example, index 1 picks the second declared ReadingMode constant.
    val changedReadingMode = remember<(String, Int) -> Unit>(viewModel, settingsState, modes) {
      {_: String, index: Int ->
        viewModel.updateReadingSettings(settingsState.value.copy(mode = modes[index]))
      }
    }
    SegmentSettingItemView(
        state = readingMode,
        names = modes,
        defaultValue = settingsState.value.mode,
        onSegmentSelected = changedReadingMode,
    )

    val directions = ReadingDirection.values()
    val changedReadingDirection = remember<(String, Int) -> Unit>(viewModel, settingsState, directions) {
      {_: String, index: Int ->
        viewModel.updateReadingSettings(settingsState.value.copy(direction = directions[index]))
      }
    }
    SegmentSettingItemView(
        state = readingDirection,
        names = directions,
        defaultValue =  settingsState.value.direction,
        onSegmentSelected = changedReadingDirection,
    )

    val navigations = ViewerNavigation.values()
    val changedViewerNavigation = remember<(String, Int) -> Unit>(viewModel, settingsState, navigations) {
      {_: String, index: Int ->
        viewModel.updateReadingSettings(settingsState.value.copy(
            viewerNavigation = navigations[index]
        ))
        // Unlike the other two rows, a navigation change also calls updateViewerNavigationDisplay
        // with true after saving the settings.
        viewModel.updateViewerNavigationDisplay(true)
      }
    }
    SegmentSettingItemView(
        state = viewerNavigation,
        names = navigations,
        defaultValue =  settingsState.value.viewerNavigation,
        onSegmentSelected = changedViewerNavigation,
    )
  }
}

@Composable
fun ReadingSettingPopupView(
    display: MutableState<Boolean>,
    viewModel: ReaderViewModel
) {
    AnimatePopupView(
        show = display.value,
        offset = IntOffset(0, 100),
        paddingSize = 6.dp,
        onDismiss = { display.value = false },
    ) {
        ReadingSettingView(viewModel)
    }
}
