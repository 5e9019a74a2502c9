package params

/**
 * What the request interceptor adds to every backend request, and the secret it signs them with.
 */
interface ParamsProvider {
    fun getSecretKey(): String

    fun addCommonParams(originalParams: Map<String, String>, paramsToAdd: Map<String, String>)
}
