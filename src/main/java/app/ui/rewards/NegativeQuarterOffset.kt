/*
 * Negates a number's integer part and divides by four, truncating: 10 gives -2.
 */
package app.ui.rewards

object NegativeQuarterOffset : Function1<Number, Int> {
    override fun invoke(value: Number): Int {
        return -value.toInt() / 4
    }
}
