package app.securestorage

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.microsoft.identity.client.ITenantProfile
import com.microsoft.identity.client.TenantProfile
import java.lang.reflect.Type

/**
 * Lets Gson write and read the tenant profiles of a stored MSAL account: they are written with
 * their own fields and read back as MSAL's TenantProfile.
 */
class TenantProfileAdapter : JsonSerializer<ITenantProfile>, JsonDeserializer<ITenantProfile> {

    override fun serialize(src: ITenantProfile, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(src, src.javaClass)

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ITenantProfile =
        context.deserialize(json, TenantProfile::class.java)
}
