/*
 * Defines the SDK's buttons: a full-width primary button that swaps its text for a spinner while
 * loading, and a text button in two forms, one for plain text and one for any content.
 */
package com.norbedor.android_sdk.ui.components.buttons

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norbedor.androiddesignsystem.PaystackTheme

/**
 * Not clickable while loading; a spinner then replaces the text.
 */
@Composable
internal fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
) {
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled && !loading,
        colors = ButtonDefaults.buttonColors(
            containerColor = PaystackTheme.colors.secondaryColors.stackGreen
        ),
    ) {
        // The spinner is 20 dp with a 2 dp stroke, and fillMaxWidth keeps the button's width
        // unchanged.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = PaystackTheme.colors.secondaryColors.stackGreen,
                strokeWidth = 2.dp,
            )
        } else {
            Text(text = text)
        }
    }
}

/**
 * Text form: it delegates to the content form with the text in the theme's green and is always
 * enabled.
 */
@Composable
internal fun StackTextButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    StackTextButton(onClick = onClick, modifier = modifier) {
        Text(text = text, color = PaystackTheme.colors.secondaryColors.stackGreen)
    }
}

@Composable
internal fun StackTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    // Puts the content straight into TextButton's slot; enabled lets callers disable it.
    TextButton(onClick = onClick, modifier = modifier, enabled = enabled) { content() }
}
