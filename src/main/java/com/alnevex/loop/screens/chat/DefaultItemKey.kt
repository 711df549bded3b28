package com.alnevex.loop.screens.chat

/** Default content type lambda for LazyList items; returns null for every item. */
object DefaultItemKey : (Any) -> Any? {
    /**
     * Every item yields null, so no item is told apart by this lambda.
     */
    override fun invoke(item: Any): Any? = null
}
