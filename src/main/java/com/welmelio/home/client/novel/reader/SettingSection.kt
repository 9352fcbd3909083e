/*
 * Building blocks for the reader settings dialog: a titled section wrapper, grid selectors for
 * font size, font family, line height and paragraph spacing, and a row of colour-theme swatches.
 * Options come from ReaderSettings. Each selector marks the option equal to the current value and
 * reports taps through its callback without holding state. The caller must therefore feed the new
 * value back in for the highlight to move. Font size and font family use the private OptionCell,
 * while line height and paragraph spacing build cells through LineHeightItem and SpacingItem.
 */
package com.welmelio.home.client.novel.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A titled block of the reader settings dialog.
 */
@Composable
internal fun SettingSection(title: String, content: @Composable () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Text(text = title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
        Box(modifier = Modifier.padding(top = 8.dp)) {
            content()
        }
    }
}

/**
 * aspect sets the tile's shape: 1f gives squares for font sizes and 3f wide strips for font names.
 * clip comes before clickable, so the press ripple stays inside the rounded corners.
 */
@Composable
private fun OptionCell(label: String, selected: Boolean, aspect: Float, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .aspectRatio(aspect)
            .clip(RoundedCornerShape(8.dp))
            .background(if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text = label, color = if (selected) Color.White else MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp)
    }
}

@Composable
internal fun FontSizeSelector(fontSize: Int, onFontSizeChange: (Int) -> Unit) {
    val options = ReaderSettings.fontSizeOptions
    // Five fixed columns, with height capped at 200.dp. For example, 12 options lay out in 3 rows
    // of 5, 5 and 2, and rows beyond the cap scroll inside the grid.
    LazyVerticalGrid(
        columns = GridCells.Fixed(5),
        modifier = Modifier.heightIn(max = 200.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(options.size) { index ->
            val size = options[index]
            // Selection is by value equality, so duplicate sizes in the options would all
            // highlight together.
            OptionCell("$size", size == fontSize, 1f) { onFontSizeChange(size) }
        }
    }
}

@Composable
internal fun FontFamilySelector(fontFamily: String, onFontFamilyChange: (String) -> Unit) {
    // fontFamilyOptions is a map: the key is the value compared and reported, and the map value is
    // the label shown. Turning the entries into a list gives items() index access.
    val options = ReaderSettings.fontFamilyOptions.entries.toList()
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.heightIn(max = 200.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(options.size) { index ->
            val option = options[index]
            OptionCell(option.value, option.key == fontFamily, 3f) { onFontFamilyChange(option.key) }
        }
    }
}

@Composable
internal fun LineHeightSelector(lineHeight: Float, onLineHeightChange: (Float) -> Unit) {
    // Options are typed List<Any> and passed whole to LineHeightItem. Its returned function is
    // called with the grid item scope (this) and the index of the cell to draw.
    val options: List<Any> = ReaderSettings.lineHeightOptions
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.heightIn(max = 200.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(options.size) { index ->
            LineHeightItem(options, lineHeight, onLineHeightChange)(this, index)
        }
    }
}

@Composable
internal fun ParagraphSpacingSelector(paragraphSpacing: Int, onParagraphSpacingChange: (Int) -> Unit) {
    // Same pattern as the line-height grid, with SpacingItem building each of the three-per-row
    // cells.
    val options: List<Any> = ReaderSettings.paragraphSpacingOptions
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.heightIn(max = 200.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(options.size) { index ->
            SpacingItem(options, paragraphSpacing, onParagraphSpacingChange)(this, index)
        }
    }
}

/**
 * One swatch per entry of ReaderSettings.colorThemes; the chosen pair is outlined.
 */
@Composable
internal fun ColorThemeSelector(
    selectedTextColor: Long,
    selectedBackgroundColor: Long,
    onColorThemeChange: (Long, Long) -> Unit,
) {
    // weight(1f) splits the row width evenly among the swatches, so more themes make each swatch
    // narrower. Each swatch is 1.5 times as wide as it is tall.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        ReaderSettings.colorThemes.forEach { theme ->
            val selected = theme.textColor == selectedTextColor && theme.backgroundColor == selectedBackgroundColor
            // Color(Long) reads the value as 0xAARRGGBB, so 0xFFFFFFFF is opaque white. The
            // selected swatch gets a 2.dp primary-colour border and the others a 1.dp gray one.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(1.5f)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(theme.backgroundColor))
                    .border(
                        width = if (selected) 2.dp else 1.dp,
                        color = if (selected) MaterialTheme.colorScheme.primary else Color.Gray,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .clickable { onColorThemeChange(theme.textColor, theme.backgroundColor) },
                contentAlignment = Alignment.Center
            ) {
                Text(text = stringResource(theme.nameResId), color = Color(theme.textColor), fontSize = 12.sp)
            }
        }
    }
}
