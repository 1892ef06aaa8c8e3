/*
 * Draws a single-line text input in a bordered box with a floating label and a placeholder,
 * animated by StackTextFieldTransition from the field's phase. The phase comes from local focus
 * state and from whether the value is empty. The transition supplies the label's progress and
 * colour and the placeholder's opacity to the decoration box. The value and its changes stay with
 * the caller, so the field keeps no text of its own.
 */
package com.norbedor.android_sdk.ui.components.views.inputs

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.unit.sp
import com.norbedor.android_sdk.ui.components.views.inputs.textfield.InputPhase
import com.norbedor.android_sdk.ui.components.views.inputs.textfield.StackTextFieldTransition
import com.norbedor.androiddesignsystem.PaystackTheme

/** The label floats above the input unless it is empty and unfocused; NumberPassword is masked. */
@Composable
internal fun PrimaryTextInputField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    placeholder: String,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
) {
    // Only focus is kept here; it survives recomposition but is lost when the field leaves the
    // composition.
    var focused by remember { mutableStateOf(false) }
    // Focus is checked first, so an empty focused field is Focused, not UnfocusedEmpty.
    val phase = when {
        focused -> InputPhase.Focused
        value.isEmpty() -> InputPhase.UnfocusedEmpty
        else -> InputPhase.Unfocused
    }
    val colors = PaystackTheme.colors
    // The content colour is green while focused and navy otherwise; the resulting label colour
    // also draws the border.
    StackTextFieldTransition(
        inputState = phase,
        contentColor = {
            if (it == InputPhase.Focused) colors.secondaryColors.stackGreen
            else colors.primaryColors.navy03
        },
        showLabel = true,
    ) { labelProgress, labelColor, placeholderOpacity ->
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier.onFocusChanged { focused = it.isFocused },
            textStyle = PaystackTheme.typography.body.body14R,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            singleLine = true,
            visualTransformation = if (keyboardType == KeyboardType.NumberPassword) {
                // Masking changes only what is drawn; onValueChange still receives the digits as
                // typed.
                PasswordVisualTransformation()
            } else {
                VisualTransformation.None
            },
            decorationBox = { innerTextField ->
                Box(
                    Modifier
                        .border(1.dp, labelColor, RoundedCornerShape(8.dp))
                        .padding(
                            horizontal = PaystackTheme.dimensions.spacing.double,
                            vertical = PaystackTheme.dimensions.spacing.single
                        )
                ) {
                    // labelProgress moves the label: at 0 it sits 10 dp down at 14 sp, at 1 it is
                    // at the top at 11 sp, and at 0.5 it is 5 dp down at 12.5 sp.
                    Text(
                        text = label,
                        modifier = Modifier.offset(y = lerp(10.dp, 0.dp, labelProgress)),
                        color = labelColor,
                        fontSize = lerp(14.sp, 11.sp, labelProgress),
                    )
                    // The 18 dp top padding keeps the typed text below the raised label.
                    Box(Modifier.padding(top = 18.dp)) {
                        // The placeholder is drawn only while the value is empty, under the text
                        // field in the same box.
                        if (value.isEmpty()) {
                            Text(
                                text = placeholder,
                                modifier = Modifier.alpha(placeholderOpacity),
                                color = colors.primaryColors.navy03.copy(alpha = 0.5f),
                                style = PaystackTheme.typography.body.body14R,
                            )
                        }
                        // BasicTextField requires innerTextField to be called exactly once in the
                        // decoration box.
                        innerTextField()
                    }
                }
            },
        )
    }
}
