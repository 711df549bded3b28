/*
 * Holds two composable text lambdas, each built once on first use of the object and then shared by
 * every composition: an "Enter Hours" label, and a semibold body-large "Mark Paid" label for a
 * RowScope slot.
 */
package com.alnevex.loop.components.nannyUiComponents

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.font.FontWeight

public object ComposableSingletonsMarkPaidHoursSheetKt {
  /**
   * Cast to take a Composer and a change-flags Int, the shape of a composable with no receiver and
   * no parameters.
   */
  @Suppress("UNCHECKED_CAST")
  internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
      1_068_063_943, false, @Composable {
        Text(text = "Enter Hours")
    }) as Function2<Composer, Int, Unit>

  @Suppress("UNCHECKED_CAST")
  internal val `lambda-2`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      -11_720_818, false, @Composable { _: RowScope ->
        Text(
        text = "Mark Paid",
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.bodyLarge
      )
    }) as Function3<RowScope, Composer, Int, Unit>
}
