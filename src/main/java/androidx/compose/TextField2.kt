/*
 * Wraps Compose's BasicTextField in Material 3's TextFieldDefaults.DecorationBox, so the field
 * gets the Material container, placeholder and colours while the caller controls the layout. The
 * editable text sits in a Box that carries innerTextFieldModifier. The decoration box gets zero
 * content padding, so that modifier holds all the inner spacing. The value, the change callback
 * and the interaction source pass straight to BasicTextField, and the decoration box reads focus
 * from the same interaction source.
 */
package androidx.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation

/** A Material 3 text field whose inner text field takes a modifier of its own; the caller pads it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TextField2(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier,
    textStyle: TextStyle,
    placeholder: @Composable (() -> Unit)?,
    maxLines: Int,
    interactionSource: MutableInteractionSource,
    shape: Shape,
    colors: TextFieldColors,
    innerTextFieldModifier: Modifier,
) {
    // The decoration box gets value.text so it can tell when the field is empty and show the
    // placeholder. It is told the field is enabled, multi-line and untransformed, which matches
    // BasicTextField's own defaults here.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = textStyle,
        cursorBrush = SolidColor(colors.cursorColor),
        maxLines = maxLines,
        interactionSource = interactionSource,
        decorationBox = { innerTextField ->
            TextFieldDefaults.DecorationBox(
                value = value.text,
                innerTextField = { Box(innerTextFieldModifier) { innerTextField() } },
                enabled = true,
                singleLine = false,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                placeholder = placeholder,
                shape = shape,
                colors = colors,
                contentPadding = PaddingValues(),
            )
        },
    )
}
