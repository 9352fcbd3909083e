package com.welmelio.home.client.reader.navigation

import android.graphics.RectF
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize
import com.welmelio.home.R
import com.welmelio.home.utils.BaseSealedClass

/**
 * How taps on a reader page are read: the page is split into regions, given as fractions of its
 * width and height; a tap outside every region opens the menu.
 */
sealed class ViewerNavigation(value: String, name: Int) : BaseSealedClass(value, name) {

    enum class NavigationRegion(val color: Color) {
        NEXT(Color(0xCB84E296)),
        PREV(Color(0xCCFF7733)),
        MENU(Color(0xCC95818D)),
        RIGHT(Color(0xCCA6CFD5)),
        LEFT(Color(0xCC7D1128)),
    }

    data class Region(val rectF: RectF, val type: NavigationRegion)

    abstract val regions: List<Region>

    fun getAction(offset: Offset, size: IntSize): NavigationRegion {
        if (size.width <= 0 || size.height <= 0) {
            return NavigationRegion.MENU
        }
        val x = offset.x / size.width
        val y = offset.y / size.height
        return regions.firstOrNull { it.rectF.contains(x, y) }?.type ?: NavigationRegion.MENU
    }

    companion object {
        fun values(): List<ViewerNavigation> = listOf(HorizontalNavigation)

        fun valueOf(value: String): ViewerNavigation? = values().firstOrNull { it.value == value }
    }
}

/**
 * The left third turns back, the right third turns forward, the middle opens the menu.
 */
data object HorizontalNavigation : ViewerNavigation("horizontal_navigation", R.string.reader_view_navigation) {
    override val regions: List<Region> = listOf(
        Region(RectF(0f, 0f, 0.33f, 1f), NavigationRegion.LEFT),
        Region(RectF(0.66f, 0f, 1f, 1f), NavigationRegion.RIGHT),
    )
}

/**
 * Paints each region of the navigation in its colour over the page; the rest shows the menu colour.
 */
@Composable
fun NavigationGuideView(
    modifier: Modifier = Modifier,
    navigationType: ViewerNavigation
) {
    Canvas(modifier = modifier.fillMaxSize()) {
        drawRect(color = ViewerNavigation.NavigationRegion.MENU.color)
        navigationType.regions.forEach { region ->
            val rect = region.rectF
            drawRect(
                color = region.type.color,
                topLeft = Offset(rect.left * size.width, rect.top * size.height),
                size = Size(rect.width() * size.width, rect.height() * size.height)
            )
        }
    }
}
