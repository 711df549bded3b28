// Stand-in for the Melvinia common library's extensions (com.melvinia.common.extensions), which no
// package registry here serves: isNotNullOrEmpty for nullable strings and collections.
package com.melvinia.common.extensions

fun CharSequence?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

fun Collection<*>?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()
