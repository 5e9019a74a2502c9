package app.api

import android.content.Context
import app.network.ConnectivityProbe
import app.result.Result
import com.brinetia.hex.model.models.AddTimeResponse
import error.ErrorMapper
import playtime.PlayTimeTracker

object PlayTimeApi {
    /** Tells whether play time can be sent now. */
    val network: ConnectivityProbe = ErrorMapper.presenter

    /** Sends the tracker's time; the answer holds the updated user. */
    suspend fun addTime(context: Context, tracker: PlayTimeTracker): Result<AddTimeResponse> =
        ErrorMapper.addTime(context, tracker)
}
