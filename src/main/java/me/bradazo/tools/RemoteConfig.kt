package me.bradazo.tools

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import me.bradazo.Models.PromoButton
import me.bradazo.Models.YandexKeys

/**
 * The app's view of Firebase Remote Config: flags and the JSON values of the Yandex keys and the
 * route screen's promo button.
 */
class RemoteConfig private constructor() {
    private val config = FirebaseRemoteConfig.getInstance()

    companion object {
        private var instance: RemoteConfig? = null

        fun getInstance(): RemoteConfig = instance ?: RemoteConfig().also { instance = it }
    }

    fun fetchConfig() {
        config.fetchAndActivate()
    }

    fun getBoolean(key: String): Boolean = config.getBoolean(key)

    fun showAdLabel(): Boolean = config.getBoolean("show_ad_label")

    fun getYandexKeys(): YandexKeys? = fromJson(config.getString("yandex_keys"), YandexKeys::class.java)

    fun getPromoButton(): PromoButton? = fromJson(config.getString("promo_button"), PromoButton::class.java)

    private fun <T> fromJson(json: String, type: Class<T>): T? =
        if (json.isEmpty()) null else runCatching { Gson().fromJson(json, type) }.getOrNull()
}
