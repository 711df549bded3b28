package com.alnevex.loop.screens.baby

import androidx.compose.runtime.Composer

/**
 * Holds every argument of one feedingSubScreen0 call, so the same call can be made again later
 * with the same captured values.
 */
class AddFeedingSubScreensLambda0(
    private val spacing: Float,
    private val title: String,
    private val onTitleChange: (String) -> Unit,
    private val hint: String,
    private val onHintChange: (String) -> Unit,
    private val label: String,
    private val onLabelChange: (String) -> Unit,
    private val onValueChange: (String) -> Unit,
    private val value: String,
    private val onSelect: (String) -> Unit,
    private val selected: String,
    private val onAdd: () -> Unit,
    private val text: String,
    private val onCancel: () -> Unit,
    private val enabled: Boolean,
    private val contentDescription: String,
    private val onPrimaryClick: () -> Unit,
    private val onSecondaryClick: () -> Unit,
    private val onTertiaryClick: () -> Unit,
    private val onQuaternaryClick: () -> Unit,
    private val changedFlags: Int,
    private val defaultsFlags: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * Only composer and changed come from the caller. They follow the captured changedFlags and
     * defaultsFlags as the last two arguments.
     */
    override fun invoke(composer: Composer?, changed: Int) {
        feedingSubScreen0(
            spacing,
            title,
            onTitleChange,
            hint,
            onHintChange,
            label,
            onLabelChange,
            onValueChange,
            value,
            onSelect,
            selected,
            onAdd,
            text,
            onCancel,
            enabled,
            contentDescription,
            onPrimaryClick,
            onSecondaryClick,
            onTertiaryClick,
            onQuaternaryClick,
            changedFlags,
            defaultsFlags,
            composer,
            changed
        )
    }
}
