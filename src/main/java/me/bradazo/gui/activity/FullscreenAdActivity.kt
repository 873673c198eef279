/*
 * Shows a full-screen ad in a bare activity. The window may draw outside the usual screen limits,
 * the toolbar is hidden, and the error line is lifted above any navigation bar. The number and id
 * from the launch intent go to a FullscreenAdFragment, which reads them back from its arguments.
 */
package me.bradazo.gui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import me.bradazo.base.activity.BaseActivity
import me.bradazo.gui.adv.FullscreenAdFragment
import me.bradazo.tools.Utility

import timber.log.Timber

class FullscreenAdActivity : BaseActivity() {

    @SuppressLint("TimberTagLength")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag("FullscrAdAct").e("$$$$$   onCreate()")
        // Lets the content extend under the system bars, which is why the error line below needs
        // its own bottom margin.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        val resources = resources
        // Without this margin the bottom-aligned error line would be drawn behind the navigation
        // bar.
        if (Utility.hasNavigationBar(resources)) {
            val layoutParams =
                FrameLayout.LayoutParams(binding.errorLine.layoutParams)
            layoutParams.setMargins(0, 0, 0, Utility.navigationBarHeight(resources))
            layoutParams.gravity = Gravity.BOTTOM
            binding.errorLine.layoutParams = layoutParams
        }
        binding.toolbar.visibility = View.GONE
        // Missing extras fall back to -1 and are passed on unchanged.
        val number = intent.getIntExtra("fuulscreen_number", -1)
        val id = intent.getLongExtra("fuulscreen_id", -1L)
        addFragment(FullscreenAdFragment.createFragment(number, id))
    }

    /**
     * Closes immediately without calling super.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Returns 0 because the toolbar that would show the title is hidden.
     */
    override fun getActionBarTitle(): Int = 0
}
