/*
 * Wraps a fixed set of feeding-form values and callbacks in a function object that takes a
 * Composer and an Int, so the form can be passed around and later called with only those two
 * arguments.
 */
package com.alnevex.loop.components.babyScheduleComponents

import androidx.compose.runtime.Composer

// Captures the screen's values and forwards them, with the composer and change flags, to addCustomFeedingLambda.
class AddCustomFeedingSubScreensLambda(
    private val title: String,
    private val onSelect: Function1<*, *>,
    private val onDismiss: Function0<*>,
    private val subtitle: String,
    private val onConfirm: Function0<*>,
    private val hint: String,
    private val unit: String,
    private val onAmountChange: Function1<*, *>,
    private val onNoteChange: Function1<*, *>,
    private val options: List<*>,
    private val selectedOption: String,
    private val onOptionSelect: Function1<*, *>,
    private val minValue: Int,
    private val maxValue: Int,
    private val step: Int,
) : Function2<Composer, Int, Any?> {
    /**
     * Each call passes the stored values on unchanged, adds the composer, sends changed as
     * changed1, and returns whatever addCustomFeedingLambda returns.
     */
    override fun invoke(composer: Composer, changed: Int): Any? = addCustomFeedingLambda(
        title = title,
        onSelect = onSelect,
        onDismiss = onDismiss,
        subtitle = subtitle,
        onConfirm = onConfirm,
        hint = hint,
        unit = unit,
        onAmountChange = onAmountChange,
        onNoteChange = onNoteChange,
        options = options,
        selectedOption = selectedOption,
        onOptionSelect = onOptionSelect,
        minValue = minValue,
        maxValue = maxValue,
        step = step,
        composer = composer,
        changed1 = changed
    )
}
