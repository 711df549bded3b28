/*
 * Keeps the "Approve" and "Deny" labels as composable lambdas built once on first use of the
 * object, so every recomposition reuses the same instances. Both take a RowScope receiver and use
 * body-large text.
 */
package com.alnevex.loop.components.nannyUiComponents

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

public object ComposableSingletonsNannyTimeRequestCardKt {
  /**
   * The extra RowScope in the cast matches the receiver the lambda declares, and comes before the
   * Composer and the change-flags Int.
   */
  @Suppress("UNCHECKED_CAST")
  internal val `lambda-1`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      -2_016_032_127, false, @Composable { _: RowScope ->
        Text(text = "Approve", style = MaterialTheme.typography.bodyLarge)
    }) as Function3<RowScope, Composer, Int, Unit>

  @Suppress("UNCHECKED_CAST")
  internal val `lambda-2`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      -309_890_838, false, @Composable { _: RowScope ->
        Text(text = "Deny", style = MaterialTheme.typography.bodyLarge)
    }) as Function3<RowScope, Composer, Int, Unit>
}
