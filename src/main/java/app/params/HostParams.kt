/*
 * Supplies a constant secret key and writes a fixed version and the host pid into both given maps.
 */
package app.params

import params.ParamsProvider

class HostParams(private val hostPid: String) : ParamsProvider {

    override fun getSecretKey() = "SECRET_KEY_PLACEHOLDER"

    /**
     * Both maps must be HashMaps at runtime, or the casts throw.
     */
    override fun addCommonParams(
        originalParams: Map<String, String>,
        paramsToAdd: Map<String, String>
    ) {
        (originalParams as HashMap<String, String>)["version"] = "1.2.2"
        (paramsToAdd as HashMap<String, String>)["version"] = "1.2.2"
        originalParams["hostApp"] = hostPid
        paramsToAdd["hostApp"] = hostPid
    }
}
