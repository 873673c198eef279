/*
 * Gson model of a promo button; fields stay null when absent from the JSON.
 */
package me.bradazo.Models

import com.google.gson.annotations.SerializedName

data class PromoButton(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("icon")
    val icon: String? = null
)
