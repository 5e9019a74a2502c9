/*
 * Holds a user read from a string map by fixed keys and tells whether it is a hex campaign user
 * with an id.
 */
package com.brinetia.common.model.models.user

class HexUser(
        val id: String?,
        val units: Int,
        val hostAppName: String?,
        val hostAppImageUrl: String?,
        private val isHexCampaign: Boolean) {

    fun exists(): Boolean = isHexCampaign && !id.isNullOrEmpty()

    /**
     * A missing or non-numeric af_sub1 gives 0 units, and a missing campaign key means not hex.
     */
    constructor(map: Map<String, String>) : this(
            id = map["uid"],
            units = map["af_sub1"]?.toIntOrNull() ?: 0,
            hostAppName = map["af_sub2"],
            hostAppImageUrl = map["af_sub3"],
            isHexCampaign = map["campaign"]?.contains("hex") ?: false)
}
