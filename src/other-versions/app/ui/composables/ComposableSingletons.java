/*
 * Keeps one shared composable lambda, made once when the class loads, that wraps the
 * ComposableContent instance so every caller reuses it.
 */
package app.ui.composables;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ComposableSingletons {
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();

    /**
     * The integer argument is the key Compose uses to identify this lambda.
     */
    public static ComposableLambda contentLambda = ComposableLambdaKt.composableLambdaInstance(
            -985533195,
            false,
            ComposableContent.INSTANCE);
}
