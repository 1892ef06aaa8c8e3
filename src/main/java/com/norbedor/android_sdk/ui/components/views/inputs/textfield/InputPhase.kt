/*
 * Names the three looks an input field takes, chosen by focus and content.
 */
package com.norbedor.android_sdk.ui.components.views.inputs.textfield

enum class InputPhase { Focused, UnfocusedEmpty, Unfocused }
