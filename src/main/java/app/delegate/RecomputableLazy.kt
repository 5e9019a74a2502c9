/*
 * Lazy delegating every member to the holder's inner lazy; assigning a new holder makes the value
 * compute afresh.
 */
package app.delegate

class RecomputableLazy<T>(var initializer: () -> T) : Lazy<T> {

    @Volatile
    var holder: LazyHolder<T> = LazyHolder(this)

    override val value: T
        get() = holder.lazyValue.value

    override fun isInitialized(): Boolean = holder.lazyValue.isInitialized()

    override fun toString() = holder.lazyValue.toString()
}
