/*
 * Shows a fading overlay that explains the reader's tap-navigation scheme, driven by two state
 * flows from ReaderViewModel. The reading settings pick the layout that NavigationGuideView draws,
 * and the display flag drives a 500 ms alpha transition. Tapping the overlay turns the flag off
 * both locally and in the view model, so the guide fades out and then leaves composition. A pager
 * shows the guide for every ViewerNavigation value, and a hint column stacks two large text lines
 * above a rounded button.
 */
package com.welmelio.home.client.reader.navigation

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welmelio.home.R
import com.welmelio.home.client.reader.ReaderViewModel
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.client.theme.placeholder
import com.welmelio.home.client.theme.information

/**
 * Shows the navigation guide for the current reading settings, fading it in and out;
 * tapping it hides the guide.
 */
@Composable
internal fun NavigationGuidePageView(
  modifier: Modifier = Modifier,
  viewModel: ReaderViewModel
) {
  val selectedNavigation by viewModel.readingSettings.collectAsState()
  val viewerNavigationDisplay by viewModel.viewerNavigationDisplay.collectAsState()
  // The transition state starts from the flag's first value, so a guide that is already on at
  // first composition appears at full opacity instead of fading in.
  val visibleState = remember { MutableTransitionState(viewerNavigationDisplay) }
  // This is reassigned on every recomposition, so later changes to the flag retarget the running
  // transition.
  visibleState.targetState = viewerNavigationDisplay
  val transition = rememberTransition(transitionState = visibleState, label = "progress_animation")
  // Both branches of the spec use the same 500 ms tween, so fading in and fading out take equally
  // long.
  val progress by transition.animateFloat(
    transitionSpec = {
      if (false isTransitioningTo true) {
        // handle first visible
        tween(durationMillis = 500)
      } else {
        tween(durationMillis = 500)
      }
    },
    label = "progress_animation"
  ) {
    // Visible maps to 1 and hidden maps to 0, and progress passes through the values in between
    // while a fade runs.
    if (it) 1f else 0f
  }
  // At zero the guide is not composed at all, so a hidden guide draws nothing and catches no taps.
  // During a fade-out it stays on screen and can still be clicked.
  if (progress > 0) {
    NavigationGuideView(
      modifier = modifier
        .graphicsLayer {
          alpha = progress
        }
        .clickable {
          // Setting the target here starts the fade at once. The view-model update keeps the flow
          // in step, so the reassignment at each recomposition does not pull the target back to
          // true.
          visibleState.targetState = false
          viewModel.updateViewerNavigationDisplay(false)
        },
      navigationType = selectedNavigation.viewerNavigation
    )
  }
}

@Composable
private fun NavigationGuidePageViewTest() {
  // The pager has one page per enum entry, and each page index selects that entry.
  val viewerNavigationList = ViewerNavigation.values()
  val pagerState = rememberPagerState { viewerNavigationList.size }
  Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
    HorizontalPager(
      state = pagerState, modifier = Modifier
        .fillMaxSize()
        .wrapContentSize(Alignment.Center), verticalAlignment = Alignment.CenterVertically
    ) { currentPage ->
      NavigationGuideView(navigationType = viewerNavigationList[currentPage])
    }
  }
}

@Composable
private fun NavigationTextHint() {
  Column(
    modifier = Modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // The spacers claim fractions of the available height, which pushes the two hint lines down
    // from the top and leaves a gap before the button.
    Spacer(modifier = Modifier.fillMaxHeight(0.3f))
    Text(
      text = stringResource(R.string.reader_view_choose_hint1),
      color = PixivliteTheme.colors.information,
      style = PixivliteTheme.typography.h2.copy(fontSize = 35.sp)
    )
    Spacer(modifier = Modifier.fillMaxHeight(0.1f))
    Text(
      text = stringResource(id = R.string.reader_view_choose_hint2),
      color = PixivliteTheme.colors.information,
      style = PixivliteTheme.typography.h2.copy(fontSize = 35.sp)
    )
    Spacer(modifier = Modifier.fillMaxHeight(0.3f))
    Button(
      onClick = {},
      modifier = Modifier
        .width(250.dp)
        .height(40.dp), shape = RoundedCornerShape(25.dp)
    ) {
      Text(
        text = stringResource(id = R.string.reader_view_choose_text),
        style = PixivliteTheme.typography.h3,
        color = PixivliteTheme.colors.placeholder
      )
    }
  }

}
