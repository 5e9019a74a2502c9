package app.result

/**
 * The empty companion object gives extension functions a target, called as ErrorSpec.name().
 */
class ErrorSpec(
    val errorDomain: String,
    val code: Int,
    val subcode: Int) {

    companion object
}
