/*
 * Holds one ripple's immutable progress value as a Float.
 */
package com.alnevex.loop.components.loadingIndicators

data class Ripple(val progress: Float)
