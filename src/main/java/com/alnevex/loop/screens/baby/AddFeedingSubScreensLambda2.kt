package com.alnevex.loop.screens.baby

import androidx.compose.runtime.Composer

/**
 * Captures the arguments of one feedingSubScreen2 call. invoke passes them on in constructor
 * order, then the caller's composer and changed value.
 */
class AddFeedingSubScreensLambda2(
    private val spacing: Float,
    private val title: String,
    private val onTitleChange: (String) -> Unit,
    private val label: String,
    private val onLeadingClick: () -> Unit,
    private val unit: String,
    private val onTrailingClick: () -> Unit,
    private val hint: String,
    private val onValueChange: (String) -> Unit,
    private val onSelect: (String) -> Unit,
    private val selected: String,
    private val onOptionSelected: (String) -> Unit,
    private val changedFlags: Int,
    private val defaultsFlags: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * Nothing is recomputed here, so new input values need a new instance.
     */
    override fun invoke(composer: Composer?, changed: Int) {
        feedingSubScreen2(
            spacing,
            title,
            onTitleChange,
            label,
            onLeadingClick,
            unit,
            onTrailingClick,
            hint,
            onValueChange,
            onSelect,
            selected,
            onOptionSelected,
            changedFlags,
            defaultsFlags,
            composer,
            changed
        )
    }
}
