/*
 * Draws an entry field for a join code as a row of fixed-size character boxes. A full-width
 * BasicTextField holds the real text and passes every edit straight to onValueChange, so the
 * caller owns the state and must feed it back through value. The field's decoration box replaces
 * the normal text drawing with LoopCodeInputDecoration, which splits value into one box per
 * position, and LoopCodeEntry draws each box. Characters beyond codeLength stay in value but get
 * no box.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun JoinLoopCodeInput(
    codeLength: Int,
    value: String,
    onValueChange: (String) -> Unit
) {
    val focusRequester = FocusRequester()
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // Characters capitalization only asks the soft keyboard for upper-case letters; it does
        // not change text already in value, so lower-case input still reaches onValueChange
        // unchanged.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .focusRequester(focusRequester)
                .fillMaxWidth(),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Characters ,
            ),
            // The typed text itself is not drawn; only the per-character boxes are shown.
            decorationBox = {
                LoopCodeInputDecoration(
                    code = value ,
                    codeLength = codeLength
                )
            }
        )
    }
}

/**
 * Lays out exactly codeLength boxes no matter how long code is; it does no input handling and only
 * reflects the string it is given.
 */
@Composable
private fun LoopCodeInputDecoration(
    code: String,
    codeLength: Int
) {
    Box(
        modifier = Modifier
            .padding(top = 10.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // For codeLength 6 and code "AB3", this gives boxes A, B and 3 followed by three empty
            // ones; an eight-character code shows only its first six characters.
            repeat(codeLength){
                LoopCodeEntry(
                    text = if (it < code.length) code[it].toString() else ""
                )
            }
        }
    }

}

@Composable
private fun LoopCodeEntry(
    text : String
){
    // The outer 4 dp padding spaces neighbouring boxes, and the 1 dp padding after background
    // insets the border so it sits inside the surface-coloured clipped shape.
    Box(
        modifier = Modifier
            .padding(horizontal = 4.dp, vertical = 0.dp)
            .clip(RoundedCornerShape(15))
            .background(MaterialTheme.colorScheme.surface)
            .padding(1.dp)
            .border(1.dp, Color.LightGray, RoundedCornerShape(15))
            .width(45.dp)
            .height(60.dp),
        contentAlignment = Alignment.Center

    ){
        Text(
            text= text,
            fontSize = 30.sp ,
            fontWeight = FontWeight.Bold
        )
    }
}
