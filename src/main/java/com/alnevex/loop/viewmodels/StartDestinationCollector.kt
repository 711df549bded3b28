package com.alnevex.loop.viewmodels

import kotlinx.coroutines.flow.FlowCollector

class StartDestinationCollector(private val collector: FlowCollector<String>) :
    FlowCollector<LoginCheckState> {
    // Maps each login check state to the navigation graph to start in
    override suspend fun emit(value: LoginCheckState) {
        // Error falls back to auth_graph like Unauthenticated; Loading gives an empty string,
        // meaning no route yet.
        val destination = when (value) {
            is LoginCheckState.Authenticated -> "main_graph"
            is LoginCheckState.Unauthenticated, is LoginCheckState.Error -> "auth_graph"
            is LoginCheckState.Loading -> ""
        }
        collector.emit(destination)
    }
}
