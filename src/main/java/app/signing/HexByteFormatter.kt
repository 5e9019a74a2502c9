/*
 * Renders one byte as two lowercase hex digits, so -1 becomes "ff".
 */
package app.signing

/** Formats a single byte as a lowercase two-digit hex string. */
object HexByteFormatter : (Byte) -> String {
    override fun invoke(digestByte: Byte): String {
        return "%02x".format(digestByte)
    }
}
