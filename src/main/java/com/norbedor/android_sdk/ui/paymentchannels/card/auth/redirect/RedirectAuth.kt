/*
 * Shows the bank's authentication page for a redirect challenge while polling the transaction
 * status until it settles. The view model starts polling as soon as it is created and publishes
 * one final Result. The composable forwards that Result to process3dsResult, and the cancel button
 * only calls onBackPressed.
 */
package com.norbedor.android_sdk.ui.paymentchannels.card.auth.redirect

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norbedor.android_sdk.core.api.PaystackApi
import com.norbedor.android_sdk.core.api.models.TransactionStatus
import com.norbedor.android_sdk.ui.R
import com.norbedor.android_sdk.ui.components.buttons.StackTextButton
import com.norbedor.android_sdk.ui.paymentchannels.card.CardViewModelsProviderFactory
import com.norbedor.android_sdk.ui.paymentchannels.card.attempt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

private const val REQUERY_INTERVAL_MILLIS = 3_000L

/** Requeries while the charge waits for the redirect page; the first other answer is the result. */
internal class RedirectAuthViewModel(accessCode: String) : ViewModel() {
    private val _result = MutableStateFlow<Result<TransactionStatus>?>(null)
    val result = _result.asStateFlow()

    init {
        viewModelScope.launch {
            var status: Result<TransactionStatus>
            // Each pass waits before querying, so the first requery comes about 3 s after
            // creation. A failed attempt has no value, so its status reads as null and ends the
            // loop; a network failure thus becomes the final Result too. Example: pending,
            // open_url, success gives the success Result after three queries.
            do {
                delay(REQUERY_INTERVAL_MILLIS)
                status = attempt { PaystackApi.requery(accessCode) }
            } while (status.getOrNull()?.status.let { it == "pending" || it == "open_url" })
            _result.value = status
        }
    }
}

@Composable
internal fun RedirectAuth(
    authUrl: String,
    viewModelFactory: CardViewModelsProviderFactory,
    process3dsResult: (Result<TransactionStatus>) -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val model: RedirectAuthViewModel = viewModel(factory = viewModelFactory)
    val result by model.result.collectAsState()

    // The effect restarts whenever result changes: the first run sees null and does nothing, and
    // the next one receives the final Result.
    LaunchedEffect(result) {
        result?.let(process3dsResult)
    }

    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    // Keeps the bank's pages in this view instead of a browser.
                    webViewClient = WebViewClient()
                    // authUrl is read only inside factory, which runs when the view is first
                    // created, so a later authUrl does not reload the page.
                    loadUrl(authUrl)
                }
            },
            modifier = Modifier.fillMaxWidth().height(480.dp),
        )
        // Cancelling does not stop the polling, which ends only when a final status arrives or the
        // view model is cleared.
        StackTextButton(
            text = stringResource(R.string.pstk_payment_action_cancel_text),
            onClick = onBackPressed
        )
    }
}
