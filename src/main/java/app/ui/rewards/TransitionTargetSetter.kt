/*
 * Sets a MutableTransitionState's target to the visibility fixed at construction, so a Transition
 * driven by that state animates toward it.
 */
package app.ui.rewards

import androidx.compose.animation.core.MutableTransitionState
import kotlinx.coroutines.CoroutineScope

class TransitionTargetSetter(
    private val transitionState: MutableTransitionState<Boolean>,
    private val targetVisible: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        transitionState.targetState = targetVisible
    }
}
