/*
 * Returns the cached "minimal_sticker" feature's enabled flag, looked up again on every
 * invocation.
 */
package app.ui.rewards

import android.content.Context
import featurecache.FeatureCache

class MinimalStickerEnabled(
    private val context: Context
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return FeatureCache.getFeature(context, "minimal_sticker").enabled
    }
}
