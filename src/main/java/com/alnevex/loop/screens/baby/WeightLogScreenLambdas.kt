package com.alnevex.loop.screens.baby

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Composable lambdas for WeightLogScreen, created once and reused instead of on every recomposition.
@Suppress("UNCHECKED_CAST")
internal object WeightLogScreenLambdas {

    /**
     * Empty body, so invoking this emits no UI; false means the lambda is untracked.
     */
    internal var lambda_1: (Composer, Int) -> Unit =
        composableLambdaInstance(1609351177, false) { _: Composer, _: Int -> } as (Composer, Int) -> Unit

    /**
     * Its key differs from lambda_1's, keeping their composition groups apart.
     */
    internal var lambda_2: (Composer, Int) -> Unit =
        composableLambdaInstance(1182203608, false) { _: Composer, _: Int -> } as (Composer, Int) -> Unit
}
