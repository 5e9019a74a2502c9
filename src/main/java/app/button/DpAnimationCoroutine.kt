/*
 * Each invoke moves valueState one step toward a target. While pressed is true it steps down to 0,
 * and otherwise it steps up to maxValue, clamped at both ends. Calling it repeatedly animates the
 * value.
 */
package app.button

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope

@Suppress("NAME_SHADOWING", "PropertyName", "PrivatePropertyName")
class DpAnimationCoroutine(
    val maxValue: Float,
    val step: Float,
    val pressed: MutableState<Boolean>,
    val valueState: MutableState<Dp>
) {
    operator fun invoke(scope: CoroutineScope?) {
        val pressed = pressed.value
        var value = valueState.value
        // one step down towards 0 while pressed, one step up towards maxValue otherwise
        if (pressed && value.value > 0f) {
            // For example, with step 2 a value of 3.dp becomes 1.dp, and on the next call 0.dp,
            // because -1 is coerced up to 0.
            value = Dp(
                (value.value - step).coerceAtLeast(0f)
            )
        } else if (!pressed && value.value < maxValue) {
            value = Dp(
                (value.value + step).coerceAtMost(maxValue)
            )
        }
        // The value is written back even when it is already at the bound and unchanged.
        valueState.value = value
    }
}
