/*
 * Stand-in for Unity's player activity. The game engine can't be had here, so this is a plain
 * ComponentActivity whose unityPlayer.view is a coloured view standing for the game.
 */
package base

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.activity.ComponentActivity

open class BaseUnityActivity : ComponentActivity() {

    protected val unityPlayer by lazy { UnityPlayer(this) }

    class UnityPlayer(context: Context) {
        val view: View = View(context).apply { setBackgroundColor(Color.rgb(24, 96, 64)) }
    }
}
