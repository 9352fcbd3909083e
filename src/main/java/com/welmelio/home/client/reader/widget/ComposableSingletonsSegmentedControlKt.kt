/*
 * Holds composable lambdas that together display SegmentedControl: lambda_4 puts lambda_3 inside a
 * Surface, and lambda_3 stacks a caption above two independent controls. Each control keeps its
 * own remembered option list and selection, and each gets one of the first two lambdas to draw its
 * segments.
 */
package com.welmelio.home.client.reader.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsSegmentedControlKt {
  /**
   * Renders the String it receives centered in button typography, padded 8dp vertically and 16dp
   * horizontally.
   */
  internal val lambda_1: @Composable (String) -> Unit = { it: String ->
    
    Text(
      text = it,
      modifier = Modifier.padding(vertical = 8.dp, horizontal = 16.dp),
      style = MaterialTheme.typography.button,
      textAlign = TextAlign.Center
    )
    
  }

  /**
   * Same body as lambda_1, so the second control gets its own instance.
   */
  internal val lambda_2: @Composable (String) -> Unit = { it: String ->
    
    Text(
      text = it,
      modifier = Modifier.padding(vertical = 8.dp, horizontal = 16.dp),
      style = MaterialTheme.typography.button,
      textAlign = TextAlign.Center
    )
    
  }

  internal val lambda_3: @Composable () -> Unit = {
    Column(
      modifier = Modifier.padding(all = 16.dp),
      verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
      horizontalAlignment = Alignment.Start,
    ) {
      Text(text = "SEGMENTS", style = MaterialTheme.typography.caption)
      // Each run block scopes its own options and selectedOption names, and their remember calls
      // sit in separate places, so the two selections never share state.
      run {
        val options = remember {
          listOf("Foo", "Bar")
        }
        var selectedOption by remember {
          // Starts on the first entry; first() throws on an empty list, so options must not be
          // empty.
          mutableStateOf(options.first())
        }
        SegmentedControl(
          options = options,
          selectedOption = selectedOption,
          onOptionSelected = { value: String, _: Int ->
            selectedOption = value
          },
          segmentWrapperContent = ComposableSingletonsSegmentedControlKt.lambda_1
        )
      }
      run {
        val options = remember {
          // The long third label shows the control with segment labels of very different lengths.
          listOf("Foo", "Bar", "Some very long string")
        }
        var selectedOption by remember {
          mutableStateOf(options.first())
        }
        SegmentedControl(
          options = options,
          selectedOption = selectedOption,
          onOptionSelected = { value: String, _: Int ->
            selectedOption = value
          },
          segmentWrapperContent = ComposableSingletonsSegmentedControlKt.lambda_2
        )
      }
    }
  }

  internal val lambda_4: @Composable () -> Unit = {
    Surface(content = ComposableSingletonsSegmentedControlKt.lambda_3)
  }
}
