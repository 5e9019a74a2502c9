/*
 * Models a user parsed by Gson, with units, a unit cap, a milestone and an install link, and
 * derives a progress ratio and a milestone check. The second constructor builds a placeholder at a
 * given milestone with 170 of 200 units, zero time and empty strings. Equality and hashing use all
 * seven fields.
 */
package com.brinetia.hex.model.models

import com.google.gson.annotations.SerializedName

class User(
        @SerializedName("uid")
        private val userId: String,

        @SerializedName("credits")
        val units: Int,

        @SerializedName("maxUnits")
        val maxUnits: Int,

        @SerializedName("timePlayed")
        private val timePlayed: Long,

        @SerializedName("milestone")
        val milestone: Int,

        @SerializedName("installLink")
        val installLink: String,

        @SerializedName("country")
        private val country: String) {

    constructor(milestone: Int): this(
            userId = "",
            units = 170,
            maxUnits = 200,
            timePlayed = 0L,
            milestone,
            installLink = "",
            country = ""
    )

    /**
     * Gives the share of the cap reached, so 170 of 200 gives 0.85. A maxUnits of zero gives
     * Infinity or NaN, because float division does not throw.
     */
    fun getProgress(): Float = units.toFloat() / maxUnits.toFloat()

    /**
     * Compares against the enum position of Milestone1, so reordering MilestoneIndex changes the
     * result.
     */
    fun isMilestoneOne(): Boolean = milestone == MilestoneIndex.Milestone1.ordinal

    override fun toString(): String = "User(userId=$userId, units=$units, maxUnits=$maxUnits, " +
            "timePlayed=$timePlayed, milestone=$milestone, installLink=$installLink, " +
            "country=$country)"

    /**
     * Combines the fields with the multiplier 31, in the same order that equals checks them.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + units
        result = 31 * result + maxUnits
        result = 31 * result + timePlayed.hashCode()
        result = 31 * result + milestone
        result = 31 * result + installLink.hashCode()
        result = 31 * result + country.hashCode()

        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        if (userId != other.userId) return false
        if (units != other.units) return false
        if (maxUnits != other.maxUnits) return false
        if (timePlayed != other.timePlayed) return false
        if (milestone != other.milestone) return false
        if (installLink != other.installLink) return false
        if (country != other.country) return false

        return true
    }
}
