/*
 * Gson login response holding the user and a raw features object. It is compared and hashed by
 * both fields.
 */
package com.brinetia.hex.model.models

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class LoginResponse {

    @SerializedName("user")
    lateinit var user: User

    private set

    @SerializedName("features")
    lateinit var features: JsonObject

    private set

    override fun toString(): String = "LoginResponse(user=$user, features=$features)"

    /**
     * Calling this, equals or toString before Gson fills user and features throws, because both
     * are lateinit.
     */
    override fun hashCode(): Int = (31 * user.hashCode()) + features.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginResponse) return false

        if (user != other.user) return false
        if (features != other.features) return false

        return true
    }
}
