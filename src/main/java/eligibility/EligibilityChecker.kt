package eligibility

import android.content.Context
import app.result.Result
import error.ErrorMapper

object EligibilityChecker {
    /** Asks the backend whether this user may see the Hex. */
    suspend fun checkEligibility(context: Context): Result<Any?> = ErrorMapper.checkEligibility(context)
}
