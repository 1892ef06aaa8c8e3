/*
 * Collects a billing address as the card flow's address step by handing four required fields to
 * the shared step form. The user does not type the country code: the caller supplies it, and it is
 * sent along as country_code.
 */
package com.norbedor.android_sdk.ui.paymentchannels.card.auth.address

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norbedor.android_sdk.ui.R
import com.norbedor.android_sdk.ui.models.Charge
import com.norbedor.android_sdk.ui.paymentchannels.card.CardViewModelsProviderFactory
import com.norbedor.android_sdk.ui.paymentchannels.card.ChargeStepForm
import com.norbedor.android_sdk.ui.paymentchannels.card.StepField

/**
 * Read as a whole-value pattern, it accepts any text holding at least one non-whitespace
 * character: a blank entry fails, while " 12 Main St " passes.
 */
private val filled = Regex(".*\\S.*")

private val addressFields = listOf(
    StepField("address", R.string.pstk_address, R.string.pstk_required, filled),
    StepField("city", R.string.pstk_city, R.string.pstk_required, filled),
    StepField("state", R.string.pstk_state, R.string.pstk_required, filled),
    StepField("zip_code", R.string.pstk_zip_code, R.string.pstk_required, filled),
)

/**
 * Unlike the phone step, the restart callback is passed through to the form.
 */
@Composable
internal fun AddressForm(
    viewModelFactory: CardViewModelsProviderFactory,
    countryCode: String,
    onChargeResult: (Result<Charge>) -> Unit,
    onRestartPayment: () -> Unit,
    modifier: Modifier = Modifier,
) = ChargeStepForm(
    "address", R.string.pstk_address_instruction, addressFields, viewModelFactory, onChargeResult,
    onRestartPayment, modifier, mapOf("country_code" to countryCode)
)
