/*
 * Renders a labelled, single-line mail address input whose text comes from RechargeViewModel's UI
 * state. The shown value is the view model's bindingMailAddress when it is non-null. Otherwise it
 * is the current user's mail_address, or an empty string when neither exists. Each edit is passed
 * to updateBindingMailAddress, and the field shows only what uiState then holds, so the view model
 * owns the text. A gray hint is drawn while the shown value is empty.
 */
package com.welmelio.home.client.recharge

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welmelio.home.R

@Composable
fun BindingMailAddressView(rechargeViewModel: RechargeViewModel) {
    // collectAsState subscribes to the flow, so this composable recomposes each time uiState emits
    // a new value.
    val uiState = rechargeViewModel.uiState.collectAsState()
    
    // 优先使用正在编辑的绑定邮箱，否则使用当前用户的邮箱
    val currentUser = uiState.value.currentUser
    // Falls back to an empty string when there is no current user or its mail_address is null, so
    // the field always gets a non-null String.
    val bindingMailAddress = currentUser?.mail_address ?: ""
    val mailAddress = uiState.value.bindingMailAddress ?: bindingMailAddress

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
            // Bottom alignment lines up the 14sp label and the smaller 12sp red hint along their
            // lower edges.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                Text(
                    text = stringResource(R.string.binding_mail_address),
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
                Spacer(modifier = Modifier.width(2.dp))
                Text(
                    text = stringResource(R.string.mail_usage_hint),
                    style = TextStyle(
                        color = Color.Red,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal
                    )
                )
            }

        Spacer(modifier = Modifier.height(8.dp))

        // 输入框
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp)
                .background(
                    Color.White,
                    RoundedCornerShape(15.dp)
                )
                .border(
                    width = 1.dp,
                    color = Color.Blue,
                    shape = RoundedCornerShape(15.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The field is controlled: value is read from uiState, so if updateBindingMailAddress
            // did not store the new text, typing would appear to do nothing.
            BasicTextField(
                value = mailAddress,
                onValueChange = { newValue ->
                    rechargeViewModel.updateBindingMailAddress(newValue)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 3.dp),
                textStyle = TextStyle(
                    color = Color.Black,
                    fontSize = 14.sp
                ),
                singleLine = true,
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(vertical = 3.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // Checks the same mailAddress passed as value, so the hint disappears as
                        // soon as the view model holds any text. It is drawn before
                        // innerTextField, so the text sits on top.
                        if (mailAddress.isEmpty()) {
                            Text(
                                text = stringResource(R.string.mail_address),
                                modifier = Modifier.align(Alignment.CenterStart),
                                color = Color.Gray,
                                fontSize = 14.sp
                            )
                        }
                        // decorationBox must invoke innerTextField, or the editable text and
                        // cursor are not drawn at all.
                        innerTextField()
                    }
                }
            )
        }


    }
}
