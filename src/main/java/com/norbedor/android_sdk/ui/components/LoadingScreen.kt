/*
 * Draws a centred loading spinner with an optional message under it, using the theme's spacing,
 * colours and type.
 */
package com.norbedor.android_sdk.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.norbedor.androiddesignsystem.PaystackTheme

/**
 * Fills the container's width; the caller's modifier is applied before fillMaxWidth.
 */
@Composable
internal fun LoadingScreen(modifier: Modifier = Modifier, message: String? = null) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(PaystackTheme.dimensions.spacing.double),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(color = PaystackTheme.colors.secondaryColors.stackGreen)
        // With a null message only the spinner is shown.
        message?.let {
            Text(
                text = it,
                color = PaystackTheme.colors.primaryColors.navy03,
                textAlign = TextAlign.Center,
                style = PaystackTheme.typography.body.body14R,
            )
        }
    }
}
