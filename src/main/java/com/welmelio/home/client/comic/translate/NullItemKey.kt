package com.welmelio.home.client.comic.translate

// Default per-item value for grid items: always null
internal object NullItemKey : Function1<Any?, Nothing?> {
    /**
     * The Nothing? return type fits any slot whose function may return null.
     */
    override operator fun invoke(item: Any?): Nothing? = null
}
