package app.delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Until a value is set, every read falls back to the initializer without caching its result.
class ResettableProperty<T>(val initializer: () -> T) : ReadWriteProperty<Any?, T> {
    /**
     * Null means unset, so setting null makes later reads fall back to the initializer again.
     */
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value ?: initializer()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
