package me.bradazo.tools

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import me.bradazo.Models.AddressModel
import me.bradazo.R

/**
 * The address's point as a Location, or null without an address.
 */
fun AddressModel?.getLocation(): Location? = this?.let {
    Location("address").apply {
        latitude = it.latitude
        longitude = it.longitude
    }
}

/**
 * Opens a mail app addressed to the feedback box, with the device info as the body.
 */
fun Context.sendFeedbackEmail(deviceInfo: String) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)))
        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        .putExtra(Intent.EXTRA_TEXT, deviceInfo)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(Intent.createChooser(intent, getString(R.string.feedback_email)))
}

/**
 * Opens the dialer with the number of a "tel:" deep link or a bare number.
 */
fun Context.openTelDeeplink(phone: String?) {
    if (phone.isNullOrEmpty()) return
    val uri = if (phone.startsWith("tel:")) phone else "tel:$phone"
    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
