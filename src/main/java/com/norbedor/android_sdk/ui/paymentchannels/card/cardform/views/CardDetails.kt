/*
 * Collects the card number, expiry and CVV as the first card step and turns them into a charge
 * request. The form is given CardDetailsViewModel explicitly; its submit ignores the step name and
 * charges the card from the entered fields. The form also gets an extra check that the number
 * passes the Luhn test.
 */
package com.norbedor.android_sdk.ui.paymentchannels.card.cardform.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norbedor.android_sdk.core.api.PaystackApi
import com.norbedor.android_sdk.core.api.models.AccessCodeData
import com.norbedor.android_sdk.ui.R
import com.norbedor.android_sdk.ui.models.Charge
import com.norbedor.android_sdk.ui.paymentchannels.card.CardStepViewModel
import com.norbedor.android_sdk.ui.paymentchannels.card.CardViewModelsProviderFactory
import com.norbedor.android_sdk.ui.paymentchannels.card.ChargeStepForm
import com.norbedor.android_sdk.ui.paymentchannels.card.StepField

private val cardFields = listOf(
    StepField(
        "number", R.string.pstk_card_number, R.string.pstk_card_number_placeholder,
        Regex("\\d{13,19}"), KeyboardType.Number
    ),
    // MM/YY, the slash may be left out.
    StepField(
        "expiry", R.string.pstk_card_expiry, R.string.pstk_card_expiry_placeholder,
        Regex("(0[1-9]|1[0-2])/?\\d{2}"), KeyboardType.Number
    ),
    StepField(
        "cvv", R.string.pstk_card_cvv, R.string.pstk_card_cvv_placeholder,
        Regex("\\d{3,4}"), KeyboardType.NumberPassword
    ),
)

/** Luhn check: every second digit from the right doubled (less 9 above 9), the sum ends in 0. */
private fun String.passesLuhn() = reversed().withIndex().sumOf { (i, c) ->
    val d = (c - '0') * (i % 2 + 1)
    // Example: "18" reversed is "81"; the 8 counts once and the 1 doubled is 2, so the sum is 10
    // and it passes. A doubled 7 gives 14, counted as 5. An empty string sums to 0 and passes too,
    // leaving length to the field pattern.
    if (d > 9) d - 9 else d
} % 10 == 0

internal class CardDetailsViewModel(private val accessData: AccessCodeData) :
    CardStepViewModel(accessData.accessCode) {

    // The card goes to the charge call, whatever the step.
    override fun submitStep(step: String, extra: Map<String, String>) {
        // fields.value must hold number, expiry and cvv; getValue throws NoSuchElementException
        // for a missing key.
        val values = fields.value
        val expiry = values.getValue("expiry")
        // Month and year come from the two ends of expiry, which is why the slash can be left out:
        // "07/25" and "0725" both give 07 and 25.
        launchCharge {
            PaystackApi.chargeCard(
                accessData, values.getValue("number"), values.getValue("cvv"),
                expiry.take(2), expiry.takeLast(2)
            )
        }
    }
}

@Composable
internal fun CardDetails(
    viewModelFactory: CardViewModelsProviderFactory,
    onChargeResult: (Result<Charge>) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The model comes from the same factory, which builds CardDetailsViewModel from the full
    // access data.
    ChargeStepForm(
        step = "card",
        title = R.string.pstk_card_details_title,
        fields = cardFields,
        factory = viewModelFactory,
        onChargeResult = onChargeResult,
        onCancel = null,
        modifier = modifier,
        buttonText = R.string.pstk_pay,
        model = viewModel<CardDetailsViewModel>(factory = viewModelFactory),
    ) { it["number"].orEmpty().passesLuhn() }
}
