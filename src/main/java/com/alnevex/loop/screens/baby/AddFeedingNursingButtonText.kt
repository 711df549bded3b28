package com.alnevex.loop.screens.baby

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Row content for a button label that shows buttonText unchanged. The scope and integer arguments
 * are ignored.
 */
class AddFeedingNursingButtonText(
    private val buttonText: String,
) : Function3<RowScope, Composer?, Int, Unit> {
    @Composable
    override fun invoke(
        rowScope: RowScope,
        composer: Composer?,
        i: Int,
    ) {
        Text(text = buttonText)
    }
}
