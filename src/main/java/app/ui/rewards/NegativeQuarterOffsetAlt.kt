/*
 * Same mapping as NegativeQuarterOffset: the integer part, negated and quartered, so 9 gives -2.
 */
package app.ui.rewards

object NegativeQuarterOffsetAlt : Function1<Number, Int> {
    override fun invoke(value: Number): Int {
        return -value.toInt() / 4
    }
}
