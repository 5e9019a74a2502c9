/*
 * Wraps a standard lazy built from the owner's current initializer.
 */
package app.delegate

class LazyHolder<T>(owner: RecomputableLazy<T>) {
    val lazyValue: Lazy<T> = lazy(owner.initializer)
}
