package app.button

/** The flags a button's tap handler reads when a tap arrives. */
data class ButtonState(val enabled: Boolean, val interactive: Boolean)
