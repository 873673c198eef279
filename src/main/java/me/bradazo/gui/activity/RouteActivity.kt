/*
 * Hosts a RouteFragment and replaces it with a new one each time either end of the route changes.
 * Changes come from launch or new-intent extras, ChangeAddressEvent posts, address-picker results
 * and restored instance state. The activity keeps the from/to addresses and their source codes,
 * and each rebuild passes the current values to RouteFragment.createFragment through
 * addFragmentSpecial. It also fills a promo banner from UpdatePromoEvent, and stays registered on
 * the default EventBus from init until onDestroy.
 */
package me.bradazo.gui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.view.MenuItem
import android.view.View

import com.squareup.picasso.Picasso

import me.bradazo.Models.AddressModel
import me.bradazo.R
import me.bradazo.base.activity.BaseActivity
import me.bradazo.event.ChangeAddressEvent
import me.bradazo.event.UpdatePromoEvent
import me.bradazo.gui.route.RouteFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.parceler.Parcels

import timber.log.Timber

class RouteActivity : BaseActivity() {
    /**
     * Request codes matched in onActivityResult to tell which end of the route a picker result
     * belongs to.
     */
    private val ACTIVITY_ADDRESS_FROM_MENU_REQUEST_CODE = 7349
    private val ACTIVITY_ADDRESS_TO_MENU_REQUEST_CODE = 9437

    /**
     * Current route ends. They stay null until an intent extra, an event or a picker result sets
     * them.
     */
    private var addressFrom: AddressModel? = null
    private var addressTo: AddressModel? = null
    /**
     * Source codes for each end. They are 0 by default and become -1 when a picker result has no
     * result_src.
     */
    private var sourceFrom = 0
    private var sourceTo = 0
    private var deepLink: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        init(intent)
    }

    /**
     * Reads the optional extras and builds the fragment from the from-address only. An absent
     * extra leaves the field as it was, so on a new intent earlier values carry over.
     */
    private fun init(intent: Intent) {
        val hasExtra = intent.hasExtra(EXTRA_INITIAL_ADDRESS)
        if (hasExtra) {
            addressFrom =
                Parcels.unwrap<AddressModel>(intent.extras?.getParcelable(EXTRA_INITIAL_ADDRESS))
        }
        if (intent.hasExtra(EXTRA_INITIAL_ADDRESS_SOURSE)) {
            // Falls back to 0 when the extras bundle is null.
            sourceFrom = intent.extras?.getInt(EXTRA_INITIAL_ADDRESS_SOURSE) ?: 0
        }
        if (intent.hasExtra(EXTRA_DEEPLINK)) {
            deepLink = intent.extras?.getParcelable(EXTRA_DEEPLINK)
        }
        // Uses the three-argument overload. addressTo and sourceTo are not passed here.
        addFragmentSpecial(RouteFragment.createFragment(addressFrom, sourceFrom, deepLink))
        enableBackButton()
        // init also runs from onNewIntent, and this guard keeps the activity to a single
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * The existing activity is reused. Its extras are read again and the fragment is replaced.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        init(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun getActionBarTitle(): Int {
        return R.string.search
    }

    @Subscribe
    fun onEvent(event: ChangeAddressEvent) {
        addressFrom = event.pointFrom
        addressTo = event.pointTo
        updateFragment()
    }

    @SuppressLint("TimberTagLength")
    @Subscribe
    @Suppress("LoggingSimilarMessage")
    fun onEvent(event: UpdatePromoEvent) {
        Timber.tag("MainAct").e( "onMessEvent()  %s", event.promoEventText)
        if (event.promoButton != null) {
            binding.promoShopLayout.visibility = View.VISIBLE
            binding.promoShopText.text = SpannableString(event.promoButton?.text)
            Picasso.get()
                .load(event.promoButton?.icon)
                .fit()
                .centerInside()
                .into(binding.promoShowImage)
            binding.promoShopLayout.setOnClickListener {
                // The listener reads event.promoButton when the click happens, not when the
                // listener is set.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(event.promoButton?.url)
                    )
                )
            }
        } else {
            binding.promoShopLayout.visibility = View.VISIBLE
            binding.promoShopText.text = event.promoEventText
            binding.promoShopLayout.setOnClickListener {
                val i = Intent(this, PromoListActivity::class.java)
                i.putExtra("launch_shop_sourse", "serp")
                startActivity(i)
            }
        }
    }

    /**
     * Every item counts as handled because true is returned. Only home triggers back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * Builds a fresh fragment with both ends and both source codes through the four-argument
     * overload.
     */
    private fun updateFragment() {
        addFragmentSpecial(
            RouteFragment.createFragment(
                addressFrom,
                addressTo,
                sourceFrom, sourceTo)
        )
    }

    /**
     * Saves the ends held by the visible RouteFragment's presenter rather than this activity's
     * fields. Nothing is saved when another fragment, or none, is in the container.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        Timber.tag("RouteFr")
            .e("<<<<<<<<<<<<<<<<<<<onSaveInstanceState>>>>>>>>>>>>>>>>>>>")
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment != null && fragment is RouteFragment) {
            savedInstanceState.putParcelable(
                "address_from",
                Parcels.wrap(fragment.presenter.pointFrom)
            )
            savedInstanceState.putParcelable(
                "address_to",
                Parcels.wrap(fragment.presenter.pointTo)
            )
            savedInstanceState.putInt(
                "sourse_from",
                fragment.presenter.sourseFrom
            )
            savedInstanceState.putInt(
                "sourse_to",
                fragment.presenter.sourseTo
            )
        }
        // The values are written before super runs.
        super.onSaveInstanceState(savedInstanceState)
    }

    /**
     * Replaces the fragment that onCreate built from the intent. When nothing was saved, the
     * address keys read as null and the source keys as 0.
     */
    override fun onRestoreInstanceState(arg: Bundle) {
        super.onRestoreInstanceState(arg)
        Timber.tag("RouteFr")
            .e("<<<<<<<<<<<<<<<<<<<onRestoreInstanceState>>>>>>>>>>>>>>>>>>>")
        addFragmentSpecial(
            RouteFragment.createFragment(
                Parcels.unwrap<AddressModel>(
                    arg.getParcelable("address_from")
                ), Parcels.unwrap<AddressModel>(
                    arg.getParcelable("address_to")
                ), arg.getInt("sourse_from"),
                arg.getInt("sourse_to")
            )
        )
    }

    /**
     * Only OK results with data are used. The fragment is rebuilt even when the request code
     * matches neither picker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == ACTIVITY_ADDRESS_FROM_MENU_REQUEST_CODE) {
                addressFrom =
                    Parcels.unwrap(data.getParcelableExtra("result"))
                sourceFrom = data.getIntExtra("result_src", -1)
            } else if (requestCode == ACTIVITY_ADDRESS_TO_MENU_REQUEST_CODE) {
                addressTo =
                    Parcels.unwrap(data.getParcelableExtra("result"))
                sourceTo = data.getIntExtra("result_src", -1)
            }
            updateFragment()
        }
    }

    companion object {
        const val EXTRA_INITIAL_ADDRESS = "initial_address"
        const val EXTRA_DEEPLINK = "deeplink"

        const val EXTRA_INITIAL_ADDRESS_SOURSE = "initial_address_sourse"

        /**
         * These keys are the same strings used for saved instance state.
         */
        const val EXTRA_SOURCE_FROM = "sourse_from"
        const val EXTRA_SOURCE_TO = "sourse_to"
        const val EXTRA_ADDRESS_FROM = "address_from"
        const val EXTRA_ADDRESS_TO = "address_to"
    }
}
