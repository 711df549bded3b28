/*
 * Adapts a LoginCheckState flow into a flow of graph names by wrapping each downstream collector.
 */
package com.alnevex.loop.viewmodels

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StartDestinationFlow(private val source: Flow<LoginCheckState>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(StartDestinationCollector(collector))
    }
}
