/*
 * Holds one game offer as a Room row in the games table and as a Serializable object. The
 * constructor maps a server JSON object's short keys onto readable columns, and computes derived
 * state once: flags from integer codes, a filtered image list, a fallback timezone and a
 * range-checked score. Getters then build display values from the stored fields, such as shortened
 * titles, unlock countdowns and image choices. Helpers build a store Intent and a Bundle of
 * identifiers, and check that a URL belongs to this package.
 */
package com.brinetia.common.model.models.game

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import json.JsonHelper
import org.json.JSONObject
import java.io.Serializable
import java.util.TimeZone

@Entity(tableName = "games")
open class Game : Serializable {

    /**
     * Primary key of the table, read from "pid"; createPlayStoreIntent and isURLCorrect both match
     * against it.
     */
    @PrimaryKey
    @ColumnInfo(name = "pid")
    var packageNumber: String = ""
    @ColumnInfo(name = "title")
    var title: String = ""
    @ColumnInfo(name = "description")
    var desc: String = ""
    @ColumnInfo(name = "rating")
    var rating: Double = 0.0
    @ColumnInfo(name = "ratingCount")
    var ratingCount: Int = 0
    @ColumnInfo(name = "coolRank")
    var coolRank: Double = 0.0
    @ColumnInfo(name = "mlRank")
    var mlRank: Double = 0.0
    @ColumnInfo(name = "offerId")
    var offerId: String = ""
    @ColumnInfo(name = "networkId")
    var networkId: String = ""
    /**
     * True only when "sta" is exactly 2; any other value, including 1, leaves it false.
     */
    @ColumnInfo(name = "converted")
    var converted: Boolean = false
    @ColumnInfo(name = "category")
    var category: String = ""
    @ColumnInfo(name = "categoryEnglish")
    var categoryEnglish: String = ""
    @ColumnInfo(name = "revenue")
    var revenue: Double = 0.0
    @ColumnInfo(name = "isNewArrival")
    var isNewArrival: Boolean = false
    @ColumnInfo(name = "did")
    var did: String = ""
    @ColumnInfo(name = "imgURL")
    var imgURL: String = ""
    @ColumnInfo(name = "mixHigh")
    var mixHigh: String = ""
    @ColumnInfo(name = "detailsHigh")
    var detailsHigh: String = ""
    @ColumnInfo(name = "loadImg")
    var loadImg: String = ""
    @ColumnInfo(name = "portraitImg")
    var portraitImg: String = ""
    @ColumnInfo(name = "largePortraitImg")
    var largePortraitImg: String = ""
    @ColumnInfo(name = "fullImg")
    var fullImg: String = ""
    @ColumnInfo(name = "videoURL")
    var videoURL: String = ""
    @ColumnInfo(name = "appLink")
    var appLink: String = ""
    @ColumnInfo(name = "economyVersion")
    var economyVersion: Int = 0
    @ColumnInfo(name = "gameLevel")
    var gameLevel: Int = 0

    @ColumnInfo(name = "gxp")
    var gxp: Int = 0
    @ColumnInfo(name = "gxpForLevel")
    var gxpForLevel: Int = 0
    @ColumnInfo(name = "unitsRewardedAtLevelUp")
    var unitsRewardedAtLevelUp: Int = 0

    @ColumnInfo(name = "gameTime")
    var gameTime: Long = 0
    @ColumnInfo(name = "gameTimeForLevel")
    var gameTimeForLevel: Long = 0
    @ColumnInfo(name = "unitsForLevel")
    var unitsForLevel: Int = 0
    @ColumnInfo(name = "pxpForLevel")
    var pxpForLevel: Int = 0
    @ColumnInfo(name = "totalUnitsAvailable")
    var totalUnitsAvailable: Int = 0
    @ColumnInfo(name = "maxGameLevel")
    var maxGameLevel: Int = 0
    @ColumnInfo(name = "fpts")
    var fpts: Long = 0

    @ColumnInfo(name = "lpl")
    var lpl: Long = 0

    @ColumnInfo(name = "unitMultiplier")
    var unitMultiplier: Double = 0.0
    @ColumnInfo(name = "pxpMultiplier")
    var pxpMultiplier: Double = 0.0

    @ColumnInfo(name = "isNew")
    var isNew: Boolean = false
    @ColumnInfo(name = "appURL")
    var appURL: String = ""
    @ColumnInfo(name = "impressionUrl")
    var impressionUrl: String = ""
    @ColumnInfo(name = "frontEnd")
    var frontEnd: Boolean = false
    @ColumnInfo(name = "isInstall")
    var isInstall: Boolean = false
    @ColumnInfo(name = "unlockTime")
    var unlockTime: Long = 0
    @ColumnInfo(name = "isDiscover")
    var isDiscover: Boolean = false
    @ColumnInfo(name = "isSecretDiscover")
    var isSecretDiscover: Boolean = false
    /**
     * Declared read-only, but the constructor fills it by casting back to the ArrayList it assigns
     * just before.
     */
    @ColumnInfo(name = "imgList")
    var imgList: List<String> = ArrayList()
    @ColumnInfo(name = "latestMessage")
    var latestMessage: Long = 0
    @ColumnInfo(name = "userLastSaw")
    var userLastSaw: Long = 0
    /**
     * Read with Int.MAX_VALUE passed as the default for "min_level".
     */
    @ColumnInfo(name = "minChatLevel")
    var minChatLevel: Int = 0
    @ColumnInfo(name = "comingSoonUnlock")
    var comingSoonUnlock: Long = 0
    @ColumnInfo(name = "isSearchResult")
    var isSearchResult: Boolean = false
    @ColumnInfo(name = "pinUrl")
    var pinUrl: String = ""
    @ColumnInfo(name = "pinUrlWide")
    var pinUrlWide: String  = ""
    @ColumnInfo(name = "unitsDropped")
    var unitsDropped: Boolean = false
    /**
     * Compared against the BADGES_* constants in the companion object.
     */
    @ColumnInfo(name = "badgesStatus")
    var badgesStatus: Int = 0
    @ColumnInfo(name = "timezone")
    var timezone: Int = 0
    @ColumnInfo(name = "badgesUnlocked")
    var badgesUnlocked: Boolean = false
    @ColumnInfo(name = "numBadges")
    var numBadges: Int = 0
    @ColumnInfo(name = "numCompleted")
    var numCompleted: Int = 0
    @ColumnInfo(name = "badgeUpdated")
    var badgeUpdated: String = ""
    @ColumnInfo(name = "achievementsEnabled")
    var achievementsEnabled: Boolean = false
    @ColumnInfo(name = "selected")
    var selected: Boolean = false
    @ColumnInfo(name = "isLoyalty")
    var isLoyalty: Boolean = false
    /**
     * -1.0 marks a missing or out-of-range score; valid scores lie in 0.0001..1.0.
     */
    @ColumnInfo(name = "blackPantherScore")
    var blackPantherScore: Double = 0.0
    @JvmField
    @ColumnInfo(name = "campaign")
    var campaign: Campaign? = null
    /**
     * Read from its own "campaignId" key, independently of campaign.
     */
    @ColumnInfo(name = "campaignId")
    var campaignId: String? = null

    /**
     * The nested with blocks let JsonHelper's getter helpers be called directly on jsonGame. Order
     * matters: offerId must be set before isSecretDiscover, isDiscover before unitsDropped, and
     * badgesStatus before badgesUnlocked.
     */
    constructor(jsonGame: JSONObject? = null) {
        with(JsonHelper) {
            with(jsonGame) {
                packageNumber = getStringOrEmpty("pid")
                title = getStringOrEmpty("tit")
                desc = getStringOrEmpty("des")
                rating = getDouble("rt")
                ratingCount = getInt("rtc")
                coolRank = getDouble("cr")
                mlRank = getDouble("mlr")
                offerId = getStringOrEmpty("oid")
                networkId = getStringOrEmpty("nid")
                converted = getInt("sta") == 2
                category = getStringOrEmpty("cat")
                categoryEnglish = getStringOrEmpty("tcat")
                revenue = getDouble("rev")
                isNewArrival = getBoolean("na")
                did = getStringOrEmpty("did")
                imgURL = getStringSafe("url_img")
                mixHigh = getStringSafe("tgimg_h")
                detailsHigh = getStringSafe("tdimg_h")
                loadImg = getStringSafe("tlimg_h")
                portraitImg = getStringSafe("port_img")
                largePortraitImg = getStringSafe("lport_img")
                fullImg = getStringSafe("full_img")
                videoURL = getStringSafe("vurl")
                appLink = getStringOrEmpty("app_link")

                economyVersion = getInt("e_ver")
                gameLevel = getInt("clv")
                gxp = getInt("cgxp")
                gxpForLevel = getInt("tgxp")
                unitsRewardedAtLevelUp = getInt("nlu")

                maxGameLevel = getInt("mglv")
                fpts = getLong("fpts")
                lpl = getLong("lpl")

                unitMultiplier = getDouble("um")
                pxpMultiplier = getDouble("pxpm")

                appURL = getStringOrEmpty("trk")
                impressionUrl = getStringOrEmpty("imp_trk")

                frontEnd = getInt("fe") == 1
                isDiscover = getInt("dw") == 1
                // Derived from the offer id text rather than from a JSON key.
                isSecretDiscover = offerId.contains("discoverweekly")
                imgList = ArrayList()
                latestMessage = getLong("gcgts")
                userLastSaw = getLong("gcts")
                minChatLevel = getIntOrDefault("min_level", Int.MAX_VALUE)
                comingSoonUnlock = getLong("comingSoonUnlock")
                pinUrl = getStringSafe("pinurl")
                pinUrlWide = getStringSafe("pinurlw")
                // Uses isDiscover from the line above, so a discover game never counts as having
                // dropped units.
                unitsDropped = getInt("ud") == 1 && !isDiscover
                badgesStatus = getInt("badge")
                // True for status 2 or 3 (unlocked or acknowledged) and false for 0 or 1.
                badgesUnlocked = (badgesStatus > 1)
                numBadges = getInt("bcount")
                numCompleted = getInt("ccount")
                badgeUpdated = getStringOrEmpty("bupdated")
                achievementsEnabled = getInt("achievements") == 1
                isLoyalty = getInt("lu") == 1
                blackPantherScore = -1.0
                campaignId = getStringOrEmpty("campaignId")

                getJsonArray("imgList").let { jsonArray ->
                    for (i in 0 until jsonArray.length()) {
                        // Entries whose text contains "undefined" are skipped; the rest are
                        // appended in array order.
                        if (!jsonArray.getStringAtOrEmpty(i).contains("undefined")) {
                            (imgList as ArrayList<String>).add(jsonArray.getStringAtOrEmpty(i))
                        }
                    }
                }

                // unlockTime is read only when "kp" is 1. Otherwise it keeps its default 0, so
                // timeUntilGXPUnlocked returns 0.
                if (getInt("kp") == 1) {
                    isInstall = true
                    unlockTime = getLong("uts")
                } else {
                    isInstall = false
                }

                // Fall back to the device's offset when no timezone is given
                val tzString = getStringOrEmpty("tz")
                // "tz" is first read as a string so that both an empty value and "-1" can be
                // detected, then read again as an int.
                timezone =
                    if (tzString == "" || tzString == "-1") {
                        TimeZone.getDefault().rawOffset
                    } else {
                        getInt("tz")
                    }

                // Scores outside the expected range are treated as missing
                val rawBlackPantherScore = getDouble("list_points_orig")
                // The range is closed at both ends: 0.5 and 1.0 are kept, while 0.0 and 1.5 become
                // -1.0.
                blackPantherScore = if (rawBlackPantherScore in 0.0001..1.0) {
                    rawBlackPantherScore
                } else {
                    -1.0
                }

                getJsonObject("camp")?.let {
                    campaign = Campaign(it, false)
                }
            }
        }
    }

    /**
     * Milliseconds left until unlockTime, clamped at 0. An unlock 5000 ms ahead gives 5000; a past
     * unlock gives 0.
     */
    val timeUntilGXPUnlocked: Long
        get() = (unlockTime - System.currentTimeMillis()).coerceAtLeast(0)

    /**
     * Same clamped countdown as above, measured against comingSoonUnlock.
     */
    val timeUntilDelayedGameUnlocked: Long
        get() = (comingSoonUnlock - System.currentTimeMillis()).coerceAtLeast(0)

    // Keeps only the part of the title before the first separator
    fun getChoppedTitle(): String {
        // Each separator is cut in turn and the first piece trimmed. For "Alpha: Beta - Gamma",
        // the hyphen cut gives "Alpha: Beta" and the colon cut gives "Alpha". A title with no
        // separator comes back whole, only trimmed.
        var basicNamedTitle = title.split("-".toRegex()).toTypedArray()[0].trim { it <= ' ' }
        basicNamedTitle = basicNamedTitle.split("\u2013".toRegex()).toTypedArray()[0].trim { it <= ' ' }
        basicNamedTitle = basicNamedTitle.split("\u2014".toRegex()).toTypedArray()[0].trim { it <= ' ' }
        basicNamedTitle = basicNamedTitle.split("\u2015".toRegex()).toTypedArray()[0].trim { it <= ' ' }
        basicNamedTitle = basicNamedTitle.split(":".toRegex()).toTypedArray()[0].trim { it <= ' ' }
        return basicNamedTitle
    }

    /**
     * Cuts the title to SHORT_TITLE_LENGTH characters plus "...". A 30-character title becomes its
     * first 22 characters followed by "...", 25 in all.
     */
    val shortTitle: String
        get() {
            val shortTitleLength = SHORT_TITLE_LENGTH
            var newTitle = title
            if (title.length > shortTitleLength) {
                newTitle = title.substring(0, shortTitleLength)
                newTitle = "$newTitle..."
            }
            // When the text spans several lines, only the second line is kept, with "..."
            // appended; the first line and any after the second are dropped.
            val split = newTitle.split(Regex("\r\n|\r|\n")).toTypedArray()
            if (split.size > 1) {
                newTitle = ""
                newTitle += split[1] + "..."
            }
            return newTitle
        }

    /**
     * Widens gxp to Long; setGameValues narrows it back.
     */
    val gameValue: Long
        get() = gxp.toLong()

    fun getDisplayGameLevel(): Int {
        return gameLevel
    }

    val gameValueForLevel: Long
        get() = gxpForLevel.toLong()

    /**
     * Fallback order: the large portrait (only when large is requested), then the portrait, then
     * imgURL.
     */
    fun getPortraitImage(large: Boolean): String {
        return if (large && largePortraitImg.isNotEmpty()) {
            largePortraitImg
        } else if (portraitImg.isNotEmpty()) {
            portraitImg
        } else {
            imgURL
        }
    }

    /**
     * Uses fullImg and falls back to mixHigh when fullImg is empty.
     */
    val fullNetflixImage: String
        get() = if (fullImg.isNotEmpty()) fullImg else mixHigh


    /**
     * toInt keeps only the low 32 bits, so values outside the Int range wrap around.
     */
    fun setGameValues(gameValue: Long, gameValueForLevel: Long) {
        gxp = gameValue.toInt()
        gxpForLevel = gameValueForLevel.toInt()
    }

    /**
     * A game at level 4 returns "5".
     */
    fun nextGameLevel(): String {
        return (gameLevel + 1).toString()
    }

    /**
     * Null fails, and so does any URL mentioning neither "play.google.com" nor "market". A store
     * URL without "id=" is accepted as is. One with "id=" passes only if it contains packageNumber
     * anywhere as a substring.
     */
    fun isURLCorrect(url: String?): Boolean {
        if (url == null) return false
        if (!url.contains("play.google.com") && !url.contains("market")) return false
        return if (!url.contains("id=")) true else url.contains(packageNumber)
    }

    /**
     * Opens the market details page for packageNumber. Assigning flags replaces any flags already
     * set on the Intent.
     */
    fun createPlayStoreIntent(): Intent {
        val i = Intent(Intent.ACTION_VIEW)
            .setData(Uri.parse("market://details?id=$packageNumber"))
        i.flags = 285212672

        return i
    }

    /**
     * CAMPAIGN falls back to "NONE" when there is no campaign, and IS_DW carries the boolean as
     * the text "true" or "false".
     */
    open fun getGameBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("OFFER_ID", offerId)
        bundle.putString("TITLE", title)
        bundle.putString("PID", packageNumber)
        bundle.putString("NETWORK_ID", networkId)
        bundle.putString("IS_DW", isDiscover.toString())
        bundle.putString("CAMPAIGN", campaign?.campID ?: "NONE")
        return bundle
    }

    /**
     * Base games report false; subclasses can override this.
     */
    open fun isLoader(): Boolean {
        return false
    }

    /**
     * The BADGES_* values are the states held in badgesStatus, and shortTitle reads
     * SHORT_TITLE_LENGTH.
     */
    companion object {
        const val BADGES_CREATED = 1
        const val BADGES_UNLOCKED = 2
        const val BADGES_ACKNOWLEDGED = 3

        const val SHORT_TITLE_LENGTH = 22
    }
}
