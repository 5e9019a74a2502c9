/*
 * Factory that builds a ResettableProperty delegate from the given initializer.
 */
package app.delegate

fun <T> newResettableProperty(initializer: () -> T): ResettableProperty<T> =
    ResettableProperty(initializer)
