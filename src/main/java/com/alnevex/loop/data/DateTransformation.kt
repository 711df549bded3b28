/*
 * Lets a Compose text field show its text in date form by passing every filter call to dateFilter,
 * while the stored text itself stays as typed.
 */
package com.alnevex.loop.data

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import com.alnevex.loop.components.dateFilter

class DateTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        return dateFilter(text)
    }
}
