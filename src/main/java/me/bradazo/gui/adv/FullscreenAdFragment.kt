/*
 * Shows a progress indicator while its presenter loads a full-screen ad. createFragment stores the
 * number and id as arguments under the same keys the activity reads from its intent. onViewCreated
 * reads them back and hands them to the presenter's attachView. From then on the presenter drives
 * the loader through showLoader.
 */
package me.bradazo.gui.adv

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import me.bradazo.base.fragment.BasePresenter
import me.bradazo.databinding.FragmentAdvGoogleBinding

import timber.log.Timber

@AndroidEntryPoint
class FullscreenAdFragment : Hilt_FullscreenAdFragment(), FullscreenAdMvpView {

    /**
     * The JVM getter is renamed so that it does not clash with the getPresenter() override below,
     * which returns a different type.
     */
    @Inject
    @get:JvmName("getPresenterField")
    lateinit var presenter: FullscreenAdPresenter

    private lateinit var binding: FragmentAdvGoogleBinding

    companion object {
        fun createFragment(number: Int, id: Long): Fragment {
            val f = FullscreenAdFragment()
            val b = Bundle()
            b.putInt("fuulscreen_number", number)
            b.putLong("fuulscreen_id", id)
            f.arguments = b
            return f
        }
    }

    /**
     * Returns the injected presenter typed as BasePresenter.
     */
    override fun getPresenter(): BasePresenter<*> {
        return presenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is set here, before onViewCreated calls attachView, which immediately calls
        // showLoader.
        binding = FragmentAdvGoogleBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("TimberTagLength")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to -1 only when arguments is null. A missing key in an existing bundle reads
        // as 0.
        val number = arguments?.getInt("fuulscreen_number") ?: -1
        val id = arguments?.getLong("fuulscreen_id") ?: -1L
        Timber.tag("FullscrAdFr").e("$$$$$   onCreate(...)    $number   $id")
        // Starts the loader and the ad request straight away.
        presenter.attachView(this, number, id)
    }

    override fun showLoader(isShow: Boolean) {
        binding.progress.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
