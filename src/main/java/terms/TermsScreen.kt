/*
 * Shows a terms sheet on first launch, saves that it was shown and accepted, and then shows the
 * user card with recent unit gains and a milestone sheet. A single remembered TermsState holds the
 * saved flags and the last user seen. The effect keyed on user updates delta and milestone before
 * it replaces user and total. Accepting hides the sheet, saves the flag and then calls
 * onTermsComplete.
 */
package terms

import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import app.hex.agesheet.rememberModalSheetState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.brinetia.hex.model.models.User
import kotlin.math.min
import kotlinx.coroutines.launch
import app.hex.milestone.FullMilestoneSheet
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.prefs.PreferenceStore
import app.ui.rewards.UserCard
import onboarding.ModalSheetHost

internal const val SHOWED_TERMS = "showed_terms"
internal const val ACCEPTED_TERMS = "accepted_terms"

@Composable
fun TermsContent(
    user: User,
    onTermsComplete: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    val sheetState = rememberModalSheetState()
    val milestoneSheetState = rememberModalSheetState()

    // remember has no keys, so this is built once, and later users reach it only through the user
    // effect below.
    val termsState = remember {
        TermsState(context, user) { scope.launch { milestoneSheetState.show() } }
    }

    LaunchedEffect(Unit) {
        if (termsState.showedTerms) {
            return@LaunchedEffect
        }

        // The flag is set and saved only after show() returns, so it is written only once the
        // sheet has been shown.
        sheetState.show()
        termsState.showedTerms = true
        PreferenceStore.writeValue(termsState.context, booleanPreferencesKey(SHOWED_TERMS), termsState.showedTerms)
    }

    LaunchedEffect(user) {
        // Amount gained since the last known total, capped by the user's limit
        val total = user.units
        // Example: previous total 80, units 120, maxUnits 100 gives 100 - 80 = 20. The stored
        // total becomes the uncapped 120, so the next delta is -20 and is ignored.
        val delta = min(total, user.maxUnits) - termsState.total

        // Delta keeps its last positive value when units do not rise.
        if (delta > 0) {
            termsState.delta = delta
        }

        if (user.milestone != termsState.milestone) {
            termsState.milestone = user.milestone
            termsState.showMilestone()
        }

        // User and total are replaced last, so the checks above compare against the previous
        // values.
        termsState.user = user
        termsState.total = total
    }

    Box(modifier = Modifier.fillMaxSize()) {
        ModalSheetHost(sheetState = sheetState) {
            EventTracker(context).track(AnalyticsEvent("LAUNCH_BOTTOM_SHEET_ACCEPT"))
            scope.launch {
                sheetState.hide()
                termsState.acceptedTerms = true
                PreferenceStore.writeValue(termsState.context, booleanPreferencesKey(ACCEPTED_TERMS), termsState.acceptedTerms)

                // This runs only after the sheet is hidden and the flag is saved.
                onTermsComplete()
            }
        }

        if (termsState.acceptedTerms) {
            UserCard(
                user = termsState.user,
                delta = termsState.delta,
                onClick = StickerTapHandler(context, scope, milestoneSheetState)
            )
        }

        FullMilestoneSheet(sheetState = milestoneSheetState, user = termsState.user)
    }
}
