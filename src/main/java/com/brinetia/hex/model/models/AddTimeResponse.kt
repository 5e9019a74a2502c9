/*
 * Gson response body holding the updated user under the updatedUser key.
 */
package com.brinetia.hex.model.models

import com.google.gson.annotations.SerializedName

class AddTimeResponse {

    @SerializedName("updatedUser")
    lateinit var user: User

    private set
}
