/*
 * Provides two texts for the payment screens: a centred semibold title and a countdown that drops
 * by one each second.
 */
package com.norbedor.android_sdk.ui.components.views.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.norbedor.androiddesignsystem.PaystackTheme
import kotlinx.coroutines.delay

/**
 * The body style enlarged to 18 sp and made semibold, centred.
 */
@Composable
internal fun PaymentTitleText(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = PaystackTheme.colors.primaryColors.navy03,
        textAlign = TextAlign.Center,
        style = PaystackTheme.typography.body.body14R.copy(
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        ),
    )
}

/**
 * Shows message followed by the seconds left of timerStartTime (milliseconds), down to 0.
 */
@Composable
internal fun CountdownText(timerStartTime: Long, message: String) {
    // Keyed by timerStartTime, so a new start value resets the count; 30500 ms shows 30 s, and a
    // value under 1000 starts at 0.
    var secondsLeft by remember(timerStartTime) { mutableLongStateOf(timerStartTime / 1000) }
    // Keyed the same way, so a new start cancels the old loop and counts the new value down.
    LaunchedEffect(timerStartTime) {
        while (secondsLeft > 0) {
            // Each tick waits one second; the loop stops at 0 and is cancelled when the text
            // leaves the composition.
            delay(1000)
            secondsLeft--
        }
    }
    Text(
        text = "$message ${secondsLeft}s",
        color = PaystackTheme.colors.primaryColors.navy03,
        style = PaystackTheme.typography.body.body14R,
    )
}
