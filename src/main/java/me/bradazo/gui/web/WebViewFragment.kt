/*
 * Shows a single web page whose URL comes from the fragment arguments under "web_url_string".
 * JavaScript, DOM storage, file access and pinch zoom are turned on. A WebViewClient shows the
 * progress view when a page starts loading and hides it when loading finishes.
 */
package me.bradazo.gui.web

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import me.bradazo.databinding.FragmentWebBinding

class WebViewFragment : Fragment() {

    private lateinit var binding: FragmentWebBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWebBinding.inflate(inflater)

        binding.web.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        binding.web.settings.javaScriptEnabled = true
        binding.web.settings.domStorageEnabled = true
        binding.web.settings.allowFileAccess = true
        // Pinch zoom works, while the next line hides the on-screen zoom buttons.
        binding.web.settings.setBuiltInZoomControls(true)
        binding.web.settings.displayZoomControls = false
        // These callbacks run again for each page loaded inside the view, so the progress view
        // reappears on every navigation.
        binding.web.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.progress.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.progress.visibility = View.VISIBLE
            }
        }
        // If the argument is missing, nothing is loaded and the progress view stays as the layout
        // defines it.
        arguments?.getString("web_url_string")?.let{
            binding.web.loadUrl(it)
        }
        return binding.root
    }
}
