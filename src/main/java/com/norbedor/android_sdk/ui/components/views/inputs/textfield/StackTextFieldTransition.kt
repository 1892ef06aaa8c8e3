/*
 * Animates a text field's label and placeholder between input phases and passes the current values
 * to a content lambda. One transition on inputState drives label progress, label color and
 * placeholder opacity, so each phase change starts all three together. The caller's contentColor
 * supplies the target color for each phase.
 */
package com.norbedor.android_sdk.ui.components.views.inputs.textfield

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color

/**
 * Serves as the full fade time for Focused to UnfocusedEmpty, and as the start delay for the
 * delayed fades.
 */
private const val PlaceholderAnimationDelayOrDuration = 67
private const val PlaceholderAnimationDuration = 83
const val StackTextFieldAnimationDuration = 150

@Composable
fun StackTextFieldTransition(
    inputState: InputPhase,
    contentColor: @Composable (InputPhase) -> Color,
    showLabel: Boolean,
    content: @Composable (labelProgress: Float, labelColor: Color, placeholderOpacity: Float) -> Unit
) {
    val transition = updateTransition(inputState, label = "TextFieldInputState")
    val labelProgress by transition.animateFloat(
        transitionSpec = { tween(StackTextFieldAnimationDuration) },
        label = "LabelProgress"
    ) { progress ->
        when (progress) {
            InputPhase.Focused -> 1f
            // Only an unfocused, empty field keeps the label at rest (0); both other phases raise
            // it (1).
            InputPhase.UnfocusedEmpty -> 0f
            InputPhase.Unfocused -> 1f
        }
    }

    val placeholderOpacity by transition.animateFloat(
        transitionSpec = {
            when {
                InputPhase.Focused isTransitioningTo InputPhase.UnfocusedEmpty ->
                    tween(
                        durationMillis = PlaceholderAnimationDelayOrDuration,
                        delayMillis = 0,
                        easing = LinearEasing
                    )

                // These fades wait 67 ms and then run for 83 ms, so they end at 150 ms, together
                // with the label. For example, UnfocusedEmpty to Focused with showLabel fades the
                // placeholder from 0 to 1 as the label finishes rising.
                InputPhase.UnfocusedEmpty isTransitioningTo InputPhase.Focused ||
                        InputPhase.Unfocused isTransitioningTo InputPhase.UnfocusedEmpty ->
                    tween(
                        durationMillis = PlaceholderAnimationDuration,
                        delayMillis = PlaceholderAnimationDelayOrDuration,
                        easing = LinearEasing
                    )

                else -> spring()
            }
        },
        label = "PlaceholderOpacity"
    ) { progress ->
        when (progress) {
            InputPhase.Focused -> 1f
            // With no label, an empty unfocused field keeps the placeholder fully visible.
            InputPhase.UnfocusedEmpty -> if (showLabel) 0f else 1f
            InputPhase.Unfocused -> 0f
        }
    }

    val labelContentColor by transition.animateColor(
        transitionSpec = { tween(StackTextFieldAnimationDuration) },
        label = "LabelContentColor"
    ) { progress ->
        contentColor(progress)
    }

    content(labelProgress, labelContentColor, placeholderOpacity)
}
