/*
 * Sign-up form inputs built with Compose: a full-width outlined text field with an optional label
 * and error flag, and a phone-number field whose leading button opens a country-code dropdown.
 * Both fields hold no state of their own: values and the menu's open flag come from the caller,
 * and edits are only reported back through callbacks. Picking a menu row first reports the chosen
 * code, then asks the caller to close the menu.
 */
package com.alnevex.loop.components

import android.text.TextUtils
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.alnevex.loop.Constants

/**
 * A null error is treated as no error.
 */
@Composable
fun SignUpTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String? = null,
    error: Boolean? = null,
) {
    // Corner radius given as a percentage of the shape size
    val shape = RoundedCornerShape(22)
    // The text shown is always the value argument, so the caller must feed what onValueChange
    // receives back into value, or typing shows no change.
    OutlinedTextField(
        modifier = Modifier.fillMaxWidth(),
        value = value,
        onValueChange = onValueChange,
        label = {
            if (label != null) {
                // With a null label the slot lambda still exists but draws no text.
                Text(label)
            }
        },
        isError = error ?: false,
        shape = shape,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = MaterialTheme.colorScheme.surface,
            unfocusedContainerColor = MaterialTheme.colorScheme.surface,
        )
    )
}

/**
 * The caller owns the open flag: onOpenDropDown and onCloseDropDown only ask for a change, and the
 * menu shows or hides only when isExpanded is set accordingly.
 */
@Composable
fun TextFieldWithCountryCode(
    isExpanded: Boolean,
    phone: String,
    countryCode: String,
    onPhoneChange: (String) -> Unit,
    onSelectCode: (String) -> Unit,
    onOpenDropDown: () -> Unit,
    onCloseDropDown: () -> Unit
) {
    // Corner radius given as a percentage of the shape size
    val shape = RoundedCornerShape(22)
    // The outer Box fills the width and aligns its content to the top-left.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Edits that contain any non-digit are dropped, so the field keeps its previous value:
        // typing "12a" or pasting "+44" reports nothing, while clearing the field passes "" on,
        // since an empty string counts as digits only.
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = phone,
            onValueChange = {
                if (TextUtils.isDigitsOnly(it)) onPhoneChange(it)
            },
            label = { Text("Phone number") },
            leadingIcon = {
                Box(modifier = Modifier) {
                    // The button shows the current code and only requests opening the menu.
                    TextButton(
                        onClick = {onOpenDropDown() },
                        content = {
                            Text(text = countryCode)
                        }
                    )
                    // The menu sits in the leading-icon Box, its height is capped at 300dp, and a
                    // dismiss request reports a close.
                    DropdownMenu(
                        expanded = isExpanded,
                        onDismissRequest = { onCloseDropDown() },
                        modifier = Modifier.heightIn(max = 300.dp),
                        content = countryCodeMenuContent(
                            onSelectCode = onSelectCode,
                            onCloseDropDown = onCloseDropDown
                        )
                    )
                }
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            shape = shape,
            isError = false,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = MaterialTheme.colorScheme.surface,
                unfocusedContainerColor = MaterialTheme.colorScheme.surface,
            )
        )
    }
}

/**
 * One menu row per entry of Constants.COUNTRY_CODES, in list order, showing name and code. Picking
 * a row passes its code on and closes the menu.
 */
private fun countryCodeMenuContent(
    onSelectCode: (String) -> Unit,
    onCloseDropDown: () -> Unit
): @Composable ColumnScope.() -> Unit = {
    Constants.COUNTRY_CODES.forEach { country ->
        DropdownMenuItem(
            text = { Text(text = "${country.name} (${country.code})") },
            onClick = {
                onSelectCode(country.code)
                onCloseDropDown()
            }
        )
    }
}
