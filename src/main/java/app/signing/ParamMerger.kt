/*
 * Stamps both maps with the same millisecond timestamp and writes a SHA-1 signature of the first
 * map into the second as hid. The signed text is the sorted, URL-decoded key=value pairs, each
 * followed by '&', then the secret. Characters that fail TextHelper's pattern are replaced by '0'
 * before the text is encoded as ISO-8859-1 and hashed.
 */
package app.signing

import app.text.TextHelper
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.TreeMap

/**
 * Generates the hts timestamp and hid signature parameters.
 */
object ParamMerger {

    /**
     * @param paramsToHash parameters that are hashed into hid
     * @param paramsToAdd parameters that receive hts and hid
     * @param secret secret appended to the sorted parameters before hashing
     */
    fun sign(paramsToHash: MutableMap<String, String>, paramsToAdd: MutableMap<String, String>, secret: String) {

        // current time in milliseconds
        val hts = System.currentTimeMillis().toString()
        // Putting hts into the hashed map makes the timestamp part of the signature, so the
        // receiver's hts matches what was signed.
        paramsToHash["hts"] = hts
        paramsToAdd["hts"] = hts

        val message = StringBuilder()

        // add parameters to be hashed, sorted by key
        val sortedParams = TreeMap(paramsToHash)
        // A TreeMap copy gives keys in ascending String order, e.g. {z=1, hts=5} with secret s
        // becomes "hts=5&z=1&s".
        for (key in sortedParams.keys) {
            // if the parameter is did, hid or uid, then skip it
            if(key == "hid" || key == "uid" || key == "did") continue
            // add decoded parameters to message string
            val value = URLDecoder.decode(sortedParams.get(key), "UTF-8")
            // URLDecoder turns '+' into a space and throws IllegalArgumentException on a malformed
            // escape such as "%zz".
            message.append(key).append("=").append(value).append("&")
        }
        // append secret
        message.append(secret)

        // replace every character that doesn't match the ASCII pattern with "0"
        for (i in 0 until message.toString().length) {
            val c = message.toString().substring(i, i + 1)
            if (!TextHelper.asciiPattern.matcher(c).find()) {
                // Each replacement swaps one char for one, so the length and later indices stay
                // unchanged.
                message.replace(i, i + 1, "0")
            }
        }

        val md: MessageDigest
        try {
            // generate hid with SHA-1
            md = MessageDigest.getInstance("SHA-1")
        } catch (e: NoSuchAlgorithmException) {
            // Without SHA-1, hid is empty while hts is already set in both maps.
            paramsToAdd["hid"] = ""
            return
        }

        val bytes = message.toString().toByteArray(StandardCharsets.ISO_8859_1)
        md.update(bytes, 0, bytes.size)
        // make hid in hex string
        val digest = md.digest().joinToString("", transform = HexByteFormatter)
        // SHA-1 yields 20 bytes, so hid is 40 hex characters.
        paramsToAdd["hid"] = digest
    }
}
