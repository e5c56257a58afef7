package testsupport

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Base64
import okhttp3.OkHttpClient

/**
 * An access token of a local sign-in account, shaped as the sign-in stand-in issues it (unsigned,
 * with the account's e-mail, name and object id), and a client that sends it as x-zumo-auth, as the
 * app's account calls do: for tests that call the local server's account and card APIs without
 * signing in through the app.
 */
internal object LocalAccountToken {

    fun of(email: String): String {
        val accounts = javaClass.getResourceAsStream("/stubs/signin/accounts.json")!!.reader().use { JsonParser.parseReader(it) }
        val account = accounts.asJsonObject.getAsJsonArray("accounts").map { it.asJsonObject }
            .first { it.get("email").asString == email }
        val claims = JsonObject().apply {
            addProperty("oid", account.get("oid").asString)
            addProperty("preferred_username", email)
            addProperty("name", account.get("name").asString)
            addProperty("exp", System.currentTimeMillis() / 1000 + 3600)
        }
        val encoder = Base64.getUrlEncoder().withoutPadding()
        return encoder.encodeToString("""{"alg":"none"}""".toByteArray()) + "." +
            encoder.encodeToString(claims.toString().toByteArray()) + "."
    }

    fun client(email: String): OkHttpClient {
        val token = of(email)
        return OkHttpClient.Builder()
            .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("x-zumo-auth", token).build()) }
            .build()
    }
}
