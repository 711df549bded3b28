/*
 * Selects which styled card DashboardBottomCard draws.
 */
package com.alnevex.loop.components.dashboard

enum class DashboardBottomCardType {
  CheckIn,
  SOS
}
