package red.maw.qq.consts

/**
 * The hosts the app calls. The system property red.maw.qq.host (for example
 * http://127.0.0.1:8080) points them all at another server; unset, each address stays as given.
 */
object Hosts {
    const val PROPERTY = "red.maw.qq.host"

    @JvmStatic
    fun url(address: String): String {
        val base = System.getProperty(PROPERTY)?.trimEnd('/') ?: return address
        return address.replaceFirst(Regex("^https?://[^/]+"), base)
    }
}
