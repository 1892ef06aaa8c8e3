/*
 * Supplies the close icon shared by the payment screens.
 */
package com.norbedor.android_sdk.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

/**
 * One shared close-icon composable; the string resource gives screen readers a label for it.
 */
internal object PaymentsUiIcons {
    /**
     * Kept as a composable lambda so it can be passed straight into icon slots; its resources
     * resolve at each composition.
     */
    val closeIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.pstk_ic_close),
            contentDescription = stringResource(
                id = R.string.pstk_close_icon
            )
        )
    }
}
