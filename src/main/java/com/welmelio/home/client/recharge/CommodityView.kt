/*
 * Renders the recharge screen's commodity picker: a title, a horizontally scrolling row of
 * commodity cards, and the description of the selected commodity. CommodityView and each
 * CommodityItemView both collect rechargeViewModel.uiState. A tap on a card calls
 * updateSelectedCommodity, and the new state flows back to redraw the blue border and the
 * description. Each card overlays red hint badges on the commodity's name and its two prices, and
 * both prices pass through calculatePrice.
 */
package com.welmelio.home.client.recharge

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welmelio.home.R
import com.welmelio.home.client.recharge.models.Commodity
import com.welmelio.home.utils.isPremiumUser

@Composable
fun CommodityView(rechargeViewModel: RechargeViewModel) {
    // collectAsState recomposes this function on every uiState emission, so the list and the
    // selection shown here always match the latest state.
    val uiState = rechargeViewModel.uiState.collectAsState()
    val commodities = uiState.value.commodities
    // This value may be null; the description Text below then shows an empty string instead of
    // failing.
    val selectedCommodity = uiState.value.selectedCommodity

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.recharge_commodity_title),
            style = TextStyle(
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        )

        Spacer(modifier = Modifier.height(8.dp))
        // The row's 16dp content padding adds to the Column's own 16dp padding, so the first card
        // starts 32dp from the screen edge.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // No key is given to items, so cards are tracked by their position in the list.
            items(commodities) { commodity ->
                Card (
                    onClick = {
                        rechargeViewModel.updateSelectedCommodity(commodity)
                    }
                ) {
                    // The view model is passed down so each item can read the selection itself and
                    // call calculatePrice.
                    CommodityItemView(commodity = commodity, rechargeViewModel)
                }
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = selectedCommodity?.description ?: "",
            style = TextStyle(
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        )
    }
}

@Composable
private fun CommodityItemView(commodity: Commodity, rechargeViewModel: RechargeViewModel) {
    val context = LocalContext.current
    val uiState = rechargeViewModel.uiState.collectAsState()
    // The == check uses Commodity's equals, so any list entries that compare equal to the
    // selection are all outlined.
    val isCurrentItemSelected = (uiState.value.selectedCommodity == commodity)
    Box(
        modifier = Modifier
            .padding(8.dp)
            .height(100.dp)
            .background(
                color = Color.White,
                shape = RoundedCornerShape(8.dp)
            )
            .border(
                width = 1.dp,
                color = if (isCurrentItemSelected) {
                    Color.Blue
                } else {
                    Color.White
                },
                shape = RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The Box aligns content TopStart, and the offset moves this badge row 4dp right and 4dp
        // up, past its normal slot.
        Row(
            modifier = Modifier.wrapContentSize(Alignment.TopEnd).offset(4.dp, (-4).dp)
        ) {
            // The VIP hint badge appears only when isPremiumUser returns true for this context,
            // while the plain discount badge below is always shown.
            if (isPremiumUser(context)) {
                CommodityBadge(stringResource(id = R.string.vip_discount_hint))
            }
            CommodityBadge(stringResource(id = R.string.discount_hint))
        }

        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The badges are overlaid in the same Box, so this 16dp gap keeps the name from
            // sitting under them.
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = commodity.name,
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                ),
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Bottom
            ) {
                // The currency sign is a separate, smaller Text, and the Row's bottom alignment
                // lines it up with the foot of the 24sp price.
                Text(
                    text = "￥",
                    style = TextStyle(
                        color = Color(0xFFDE1717),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    ),
                    textAlign = TextAlign.Right
                )
                // The large red figure is calculatePrice applied to commodity.discount, not to
                // commodity.price.
                Text(
                    text = rechargeViewModel.calculatePrice(commodity.discount).toString(),
                    style = TextStyle(
                        color = Color(0xFFDE1717),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Medium
                    ),
                    textAlign = TextAlign.Left
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The struck-through figure is calculatePrice applied to commodity.price, shown
                // beside the discounted one for comparison.
                Text(
                    text = "￥${rechargeViewModel.calculatePrice(commodity.price)}",
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        textDecoration = TextDecoration.LineThrough
                    ),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Only the top-end and bottom-start corners are rounded, giving a tag shape. The 4dp padding sits
 * outside the red background, so neighbouring badges end up 8dp apart.
 */
@Composable
private fun CommodityBadge(hint: String) {
    Box(
        modifier = Modifier
            .padding(horizontal = 4.dp, vertical = 4.dp)
            .background(
                color = Color.Red,
                shape = RoundedCornerShape(topEnd = 8.dp, bottomStart = 8.dp)
            )
        ,
        contentAlignment = Alignment.Center
    ) {
        // At 6sp the hint text is very small, so long strings stretch the badge row rather than
        // wrapping.
        Text(
            text = hint,
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 4.dp)
                .align(Alignment.Center),
            color = Color.White,
            fontSize = 6.sp
        )
    }
}
