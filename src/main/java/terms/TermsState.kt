/*
 * Holds the terms screen's Compose-observable values, seeded from the first user and from stored
 * preferences.
 */
package terms

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.brinetia.hex.model.models.User
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.prefs.PreferenceStore
import kotlinx.coroutines.runBlocking

class TermsState(val context: Context, initialUser: User, val showMilestone: () -> Unit) {

    var user by mutableStateOf(initialUser)
    var total by mutableStateOf(initialUser.units)
    var delta by mutableStateOf(0)
    var milestone by mutableStateOf(initialUser.milestone)
    /**
     * runBlocking blocks the constructing thread, the first composition, until the stored flag is
     * read. It defaults to false.
     */
    var showedTerms by mutableStateOf(runBlocking { PreferenceStore.readValue(context, booleanPreferencesKey(SHOWED_TERMS), false) })
    var acceptedTerms by mutableStateOf(PreferenceStore.isTermsAccepted(context))

}
