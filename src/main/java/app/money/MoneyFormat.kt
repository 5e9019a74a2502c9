/*
 * Turns a count of cents into a default-locale currency string with two decimals, e.g. 1234 gives
 * 12.34.
 */
package app.money

import java.text.NumberFormat

fun formatCents(cents: Int): String {
    val formatter = NumberFormat.getCurrencyInstance()
    formatter.maximumFractionDigits = 2
    formatter.minimumFractionDigits = 2
    formatter.minimumIntegerDigits = 1
    return formatter.format(cents / 100.0)
}
