package app.hex.icons

import com.brinetia.hex.R

object MilestoneIconProvider {
    /** The logo at the head of the milestone sheet. */
    fun iconRes(): Int = R.drawable.hex_logo_brinetia
}
