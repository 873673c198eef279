/*
 * Gson model holding a token and id, each null if absent.
 */
package me.bradazo.Models

import com.google.gson.annotations.SerializedName

data class YandexKeys(
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("id")
    val id: String? = null
)
