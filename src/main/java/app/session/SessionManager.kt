/*
 * Manages a per-install session. It returns a persistent random user id, cached both in memory and
 * in preferences. It reads the advertising id off the main thread and checks whether one specific
 * package is installed. Login takes the features from the server response, stores them as JSON
 * under the updated key and reads them back, falling back to the older key. It then parses them
 * into the in-memory FeatureCache, rewrites them under FEATURE_KEY_V2 and reports the login with
 * the feature values to EventTracker. cachedUserId and FeatureCache.features are process-wide
 * state shared by every caller.
 */
package app.session

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import com.google.gson.stream.MalformedJsonException
import com.brinetia.common.model.models.feature.Features
import com.brinetia.hex.model.models.LoginResponse
import com.brinetia.hex.model.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.UUID
import app.prefs.PreferenceStore
import app.result.Failure
import app.result.Success
import error.ErrorMapper
import featurecache.FeatureCache
import usagestats.InstalledAppsLoader
import app.analytics.ErrorEvent
import app.analytics.EventTracker

object SessionManager {

    private const val USER_ID_KEY = "user_id"
    private const val FEATURE_UPDATED_KEY_V2 = "feature_updated_key_v2"
    internal const val FEATURE_KEY_V2 = "feature_key_v2"
    /**
     * In-memory copy of the user id; once it is set, getOrCreateUserId returns it without reading
     * preferences.
     */
    var cachedUserId: String? = null

    suspend fun getOrCreateUserId(context: Context): String {
        if (cachedUserId != null) return cachedUserId as String

        val key = stringPreferencesKey(USER_ID_KEY)
        // A missing id reads back as the empty default, which sends control on to creating a new
        // id.
        val storedId = PreferenceStore.readValue(context, key, "")

        if (storedId.isNotEmpty()) {
            cachedUserId = storedId
            return storedId
        }

        // A fresh random UUID is cached first and then persisted, so it survives restarts.
        val newId = UUID.randomUUID().toString()
        cachedUserId = newId
        PreferenceStore.writeValue(context, key, newId)
        return newId
    }

    suspend fun fetchAdvertisingId(context: Context): String {
        // Runs on the IO dispatcher because the advertising id lookup blocks; any thrown failure,
        // or a null id, yields an empty string.
        return withContext(Dispatchers.IO) {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.applicationContext)
                adInfo.id ?: ""
            } catch (e: Throwable) {
                // 错误信息参数
                JSONObject().put("message", e.message)
                ""
            }
        }
    }

    suspend fun hasBrinetiaInstalled(context: Context): Boolean {
        // 获取已安装应用
        val installedApps = InstalledAppsLoader.load(context)
        // A null or empty app list counts as not installed.
        if (installedApps.isNullOrEmpty()) return false
        for (app in installedApps) {
            if (app.packageName == "com.brinetia.brinetia") {
                return true
            }
        }
        return false
    }

    suspend fun login(context: Context): User? {
        // 获取用户信息
        val userResult = ErrorMapper.login(context)

        return when (userResult) {

            is Success -> {
                val response: LoginResponse = userResult.data
                val user: User = response.user

                // 从登录响应中获取特征 JSON
                val featuresObj = response.features
                
                // 将 JsonObject 转换为 JSONObject 以便后续处理
                val featuresJson = try {
                    // Converts the Gson tree to JSON text and then into an org.json object; any
                    // failure leaves an empty object.
                    JSONObject(Gson().toJson(featuresObj))
                } catch (e: Throwable) {
                    JSONObject()
                }

                // 更新内存中的 FeatureCache
                var features = Features(null)
                FeatureCache.features = features

                // 保存到 feature_updated_key_v2
                PreferenceStore.writeString(
                    context,
                    FEATURE_UPDATED_KEY_V2,
                    Gson().toJson(features)
                )

                // 用登录返回的特征覆盖
                features = Features(featuresJson)

                PreferenceStore.writeString(context, FEATURE_UPDATED_KEY_V2, Gson().toJson(features))

                // Reads back what was just written; FEATURE_KEY_V2 is consulted only when the
                // updated key returns null.
                val savedFeatures =
                    PreferenceStore.readString(context, FEATURE_UPDATED_KEY_V2)
                        ?: PreferenceStore.readString(context, FEATURE_KEY_V2)

                // 更新 FeatureCache
                val cachedFeatures =
                    savedFeatures?.let {
                        // Malformed or null stored data degrades to an empty Features instead of
                        // failing login; other exceptions propagate.
                        try {
                            Gson().fromJson(it, Features::class.java)
                        } catch (e: MalformedJsonException) {
                            // 反序列化失败时使用空特征
                            Features(null)
                        } catch (e: NullPointerException) {
                            Features(null)
                        }
                    } ?: Features(null)

                // Publishes the parsed features process-wide before they are written to
                // FEATURE_KEY_V2 and passed to tracking.
                FeatureCache.features = cachedFeatures

                // 重新保存特征数据
                PreferenceStore.writeString(
                    context,
                    FEATURE_KEY_V2,
                    Gson().toJson(cachedFeatures)
                )

                // 事件追踪
                val eventTracker = EventTracker(context)
                // Tracking receives the values of the feature map as a list, taken from the cache.
                eventTracker.trackLogin(
                    user,
                    (FeatureCache.features ?: run {
                        // Reached only when FeatureCache.features is null; the stored copy is then
                        // parsed, put back into the cache and used.
                        val saved = PreferenceStore.readString(context, FEATURE_KEY_V2)
                            ?: PreferenceStore.readString(context, FEATURE_KEY_V2)
                        val features = saved?.let {
                            try {
                                Gson().fromJson(it, Features::class.java)
                            } catch (e: MalformedJsonException) {
                                Features(null)
                            } catch (e: NullPointerException) {
                                Features(null)
                            }
                        } ?: Features(null)
                        FeatureCache.features = features
                        features
                    })
                        .mFeatureMap // 使用FeatureCache中的最新特征数据
                        .values.toList()
                )

                // 返回 User 对象
                user
            }
            is Failure -> {
                // A failed login is reported as a LOGIN_FAIL event carrying the whole failure, and
                // the caller gets null instead of a user.
                val eventTracker = EventTracker(context)
                eventTracker.track(
                    ErrorEvent("LOGIN_FAIL", userResult)
                )
                return null
            }
        }
    }
}
