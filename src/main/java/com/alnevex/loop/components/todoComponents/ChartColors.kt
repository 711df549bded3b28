/*
 * Supplies four fixed colours, one for each pairing of completed or pending with regular or
 * recurring.
 */
package com.alnevex.loop.components.todoComponents

import androidx.compose.ui.graphics.Color

/**
 * The todo chart's slice colours, read through the public getters.
 */
internal object ChartColors {
  public val completedRegular: Color
    public get() = CompletedRegular

  public val pendingRegular: Color
    public get() = PendingRegular

  public val completedRecurring: Color
    public get() = CompletedRecurring

  public val pendingRecurring: Color
    public get() = PendingRecurring

  /**
   * Components are red, green, blue and alpha in the 0..1 range. All four colours use alpha 0.7,
   * so whatever lies beneath shows through.
   */
  private val CompletedRegular: Color = Color(0.2f, 0.7f, 0.3f, 0.7f)

  private val PendingRegular: Color = Color(0.9f, 0.3f, 0.2f, 0.7f)

  private val CompletedRecurring: Color = Color(0.3f, 0.5f, 0.9f, 0.7f)

  private val PendingRecurring: Color = Color(0.9f, 0.6f, 0.2f, 0.7f)
}
