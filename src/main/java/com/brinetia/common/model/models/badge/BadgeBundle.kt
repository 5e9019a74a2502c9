package com.brinetia.common.model.models.badge

import android.os.Bundle

import java.io.Serializable

/**
 * "units" is read as a string, so a missing or non-numeric value becomes 0. hasNext is always
 * false from either Bundle constructor.
 */
data class BadgeBundle(
    @JvmField var uid: String,
    @JvmField var pid: String,
    @JvmField var pbgid: String,
    @JvmField var name: String,
    @JvmField var imgUrl: String,
    @JvmField var units: Int,
    @JvmField var completedUrl: String,
    @JvmField var hasNext: Boolean
): Serializable {
    /**
     * Builds a badge bundle from the given data; missing values fall back to empty or zero
     * */
    constructor(data: Bundle): this(
        data.getString("uid") ?: "",
        data.getString("pid") ?: "",
        data.getString("pbgid") ?: "",
        data.getString("name") ?: "",
        data.getString("imgUrl") ?: "",
        data.getString("units")?.toIntOrNull() ?: 0,
        data.getString("completedUrl") ?: "",
        false
    )

    /**
     * Builds a badge bundle from the given data and pid, leaving pbgid and completedUrl empty
     * */
    constructor(data: Bundle, pid: String): this(
        data.getString("uid") ?: "",
        pid,
        "",
        data.getString("name") ?: "",
        data.getString("iconURL") ?: "",
        0,
        "",
        false
    )
}
