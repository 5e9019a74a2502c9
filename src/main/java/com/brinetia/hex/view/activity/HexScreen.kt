package com.brinetia.hex.view.activity

import androidx.compose.runtime.Composable
import app.ui.theme.AppTheme
import com.brinetia.hex.model.models.User
import terms.TermsContent

/**
 * The Hex over the game, in the app theme. Play time counts from the terms' acceptance on.
 */
@Composable
fun HexScreen(user: User, activity: HexActivity) {
    AppTheme {
        TermsContent(user) { activity.viewModel.startTracking(activity) }
    }
}
