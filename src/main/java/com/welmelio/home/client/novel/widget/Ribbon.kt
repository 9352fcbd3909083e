/*
 * Paints a ribbon-shaped background behind a composable, as a Modifier extension. The cached block
 * builds two paths from the layout size: a gradient band with a zigzag left edge, and a shadow
 * triangle under its right end. At draw time it paints a shifted gradient square, then the shadow,
 * then the band, and then the content moved right by the zigzag width.
 */
package com.welmelio.home.client.novel.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private val colorList1 = listOf(Color(0xFF7A11D2), Color(0xFF3B83D9), Color(0xFF00A64C), Color(0xFFCEBC18), Color(0xFFF15046))
private val colorList2 = listOf(Color(0xFF9035EB), Color(0xFFFF9257))
/**
 * Number of zigzag teeth, each one fifth of the height tall.
 */
private const val TRIANGLES_COUNT = 5

fun Modifier.drawRibbonBackground(zigZagEdgeWidth: Dp = 3.dp): Modifier = composed {
  val density = LocalDensity.current
  // Converted to pixels so remember below can key on a plain Float.
  val zigZagEdgeWidthPx = with(density) { zigZagEdgeWidth.toPx() }
  then(
    remember(zigZagEdgeWidthPx) {
      Modifier.drawWithCache {
        val triangleHeight = size.height / TRIANGLES_COUNT
        val offset = size.height / 3
        // Left edge of the shifted square drawn later, since that square starts at width minus
        // height and is moved right by offset.
        val mainRectRightTopPoint = size.width - size.height + offset
        val mainRectPath = Path()
        mainRectPath.reset()
        mainRectPath.moveTo(zigZagEdgeWidthPx, 0f)
        mainRectPath.lineTo(size.width + zigZagEdgeWidthPx, 0f)
        mainRectPath.lineTo(size.width + zigZagEdgeWidthPx, size.height)
        mainRectPath.lineTo(zigZagEdgeWidthPx, size.height)
        // With height 30 each tooth is 6 tall: the path reaches x 0 at y 27, returns to the edge
        // at 24, and so on to y 0, where close() meets the start.
        var lastY = size.height
        repeat(TRIANGLES_COUNT) {
          lastY -= triangleHeight / 2 //先画左边
          mainRectPath.lineTo(0f, lastY)
          lastY -= triangleHeight / 2 //再画右边
          mainRectPath.lineTo(zigZagEdgeWidthPx, lastY)
        }
        mainRectPath.close() //结束路径, 会自动从最后一个点连线到第一个点
        val shadowPath = Path()
        shadowPath.reset()
        shadowPath.moveTo(mainRectRightTopPoint, size.height)
        shadowPath.lineTo(size.width + zigZagEdgeWidthPx, size.height)
        shadowPath.lineTo(mainRectRightTopPoint, size.height + offset)
        shadowPath.lineTo(mainRectRightTopPoint, size.height)
        shadowPath.close() //结束路径, 会自动从最后一个点连线到第一个点
        onDrawWithContent {
          val shadowColor = Color(0xFF953B0A)
          // drawRect's default size covers the area right of and below topLeft, a height-sided
          // square, so this shift pushes it offset pixels past the right and bottom bounds.
          drawContext.transform.translate(offset, offset)
          try {
            //顶部右移和阴影
            drawRect(
              brush = Brush.linearGradient(colors = colorList2, start = Offset(0f, Float.POSITIVE_INFINITY), end = Offset(Float.POSITIVE_INFINITY, 0f)),
              topLeft = Offset(size.width - size.height, 0f)
            )
          } finally {
            // Undone in finally so the later draws are not shifted.
            drawContext.transform.translate(-offset, -offset)
          }
          drawPath(shadowPath, shadowColor)

          drawPath(mainRectPath, brush = Brush.linearGradient(colors = colorList1, start = Offset(0f, Float.POSITIVE_INFINITY), end = Offset(Float.POSITIVE_INFINITY, 0f)))

          //内容右移
          drawContext.transform.translate(zigZagEdgeWidthPx, 0f)
          // Shifts the content onto the band, clear of the zigzag teeth.
          try {
            drawContent()
          } finally {
            drawContext.transform.translate(-zigZagEdgeWidthPx, -0f)
          }
        }
      }
    }
  )
}

@Preview
@Composable
fun GreetingPreview() {
  Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
    Text(
      text = "Hello Android!",
      modifier = Modifier.drawRibbonBackground().padding(horizontal = 8.dp, vertical = 6.dp)
    )
  }
}
