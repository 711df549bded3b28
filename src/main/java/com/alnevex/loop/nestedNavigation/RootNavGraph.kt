package com.alnevex.loop.nestedNavigation

/**
 * Routes of the root-level navigation graphs.
 */
object RootNavGraph {
    /**
     * Route names must stay unique and match those used when navigating.
     */
    const val ROOT = "root_graph"
    const val AUTH = "auth_graph"
    const val MAIN = "main_graph"
}
