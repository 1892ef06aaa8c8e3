/*
 * Builds the card flow's authentication steps. A step view model keeps the typed fields, a busy
 * flag and the last charge result as state flows. StepForm draws the fields and enables its button
 * once every field matches its pattern. ChargeStepForm connects the two. Submitting posts the
 * fields to the gateway through attempt, so every outcome arrives as a Result that the composable
 * hands to its caller.
 */
package com.norbedor.android_sdk.ui.paymentchannels.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norbedor.android_sdk.core.api.PaystackApi
import com.norbedor.android_sdk.ui.R
import com.norbedor.android_sdk.ui.components.buttons.PrimaryButton
import com.norbedor.android_sdk.ui.components.buttons.StackTextButton
import com.norbedor.android_sdk.ui.components.views.inputs.PrimaryTextInputField
import com.norbedor.android_sdk.ui.components.views.text.PaymentTitleText
import com.norbedor.android_sdk.ui.models.Charge
import com.norbedor.androiddesignsystem.PaystackTheme
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Runs a gateway call into a Result; cancellation still cancels. */
internal suspend fun <T> attempt(call: suspend () -> T): Result<T> = try {
    Result.success(call())
} catch (e: CancellationException) {
    // Cancellation is rethrown, so a cleared view model stops its coroutine instead of recording a
    // failure.
    throw e
} catch (e: Exception) {
    // Only Exceptions are captured; Errors still propagate.
    Result.failure(e)
}

/** A card step's field values and gateway call; as it is, the pin, phone and address steps. */
open class CardStepViewModel internal constructor(protected val accessCode: String) : ViewModel() {
    /**
     * Maps field name to typed text; a name missing from the map counts as empty in StepForm.
     */
    private val _fields = MutableStateFlow(emptyMap<String, String>())
    internal val fields = _fields.asStateFlow()
    private val _isSubmitting = MutableStateFlow(false)
    internal val isSubmitting = _isSubmitting.asStateFlow()
    private val _result = MutableStateFlow<Result<Charge>?>(null)
    internal val result = _result.asStateFlow()

    /**
     * update applies the change atomically, and typing into the same field replaces its earlier
     * value.
     */
    internal fun onFieldChanged(name: String, value: String) =
        _fields.update { it + (name to value) }

    /**
     * extra is added after the typed fields, so extra wins on a shared name; the access code is
     * added after both.
     */
    internal open fun submitStep(step: String, extra: Map<String, String>) =
        launchCharge { PaystackApi.authenticate(step, accessCode, fields.value + extra) }

    protected fun launchCharge(call: suspend () -> Charge) {
        // Set before launching, so the spinner shows at once and the button is disabled against a
        // second tap.
        setSubmitting(true)
        viewModelScope.launch {
            // The result is stored before the busy flag clears.
            _result.value = attempt(call)
            setSubmitting(false)
        }
    }

    /**
     * Open so a subclass can also react to the busy flag.
     */
    protected open fun setSubmitting(busy: Boolean) {
        _isSubmitting.value = busy
    }
}

/** The form is submittable once each field's value matches its pattern. */
internal class StepField(
    val name: String,
    val label: Int,
    val placeholder: Int,
    val pattern: Regex,
    val keyboardType: KeyboardType = KeyboardType.Text,
)

@Composable
internal fun StepForm(
    title: String,
    fields: List<StepField>,
    values: Map<String, String>,
    onValueChange: (String, String) -> Unit,
    buttonText: String,
    onSubmit: () -> Unit,
    onCancel: (() -> Unit)?,
    modifier: Modifier,
    valid: Boolean = true,
    loading: Boolean = false,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(PaystackTheme.dimensions.spacing.double),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        PaymentTitleText(text = title)
        // One input per field, in list order; each edit reports the field's name with the new
        // text.
        fields.forEach { field ->
            PrimaryTextInputField(
                value = values[field.name].orEmpty(),
                onValueChange = { onValueChange(field.name, it) },
                label = stringResource(field.label),
                placeholder = stringResource(field.placeholder),
                modifier = Modifier.fillMaxWidth(),
                keyboardType = field.keyboardType,
            )
        }
        // matches needs the whole value to fit, so a four-digit pattern rejects 12345; with no
        // fields the check is true and only valid decides.
        PrimaryButton(
            text = buttonText,
            onClick = onSubmit,
            enabled = valid && fields.all { it.pattern.matches(values[it.name].orEmpty()) },
            loading = loading,
        )
        // No cancel action is drawn when onCancel is null.
        if (onCancel != null) {
            StackTextButton(
                text = stringResource(R.string.pstk_payment_action_cancel_text),
                onClick = onCancel
            )
        }
    }
}

/** A StepForm over a step's view model; each new result is handed on once, as in OtpAuthForm. */
@Composable
internal fun ChargeStepForm(
    step: String,
    title: Int,
    fields: List<StepField>,
    factory: CardViewModelsProviderFactory,
    onChargeResult: (Result<Charge>) -> Unit,
    onCancel: (() -> Unit)?,
    modifier: Modifier,
    extra: Map<String, String> = emptyMap(),
    buttonText: Int = R.string.pstk_card_payment_authorize_payment,
    // Keyed by step, so each step has its own view model in the card flow's store.
    model: CardStepViewModel = viewModel(key = step, factory = factory),
    valid: (Map<String, String>) -> Boolean = { true },
) {
    // Each flow is collected as Compose state, so the form redraws when the fields, the busy flag
    // or the result change.
    val values by model.fields.collectAsState()
    val loading by model.isSubmitting.collectAsState()
    val result by model.result.collectAsState()

    // Keyed on the result, so the effect fires when it changes and skips the initial null. A
    // StateFlow ignores a value equal to the current one, so an identical repeat result does not
    // fire it again.
    LaunchedEffect(result) {
        result?.let(onChargeResult)
    }

    // Arguments follow StepForm's parameter order by position; valid is computed from the current
    // values at each recomposition.
    StepForm(
        stringResource(title), fields, values, model::onFieldChanged, stringResource(buttonText),
        { model.submitStep(step, extra) }, onCancel, modifier, valid(values), loading
    )
}
