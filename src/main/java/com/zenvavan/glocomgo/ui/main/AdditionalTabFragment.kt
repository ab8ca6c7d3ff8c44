package com.zenvavan.glocomgo.ui.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.base.BaseDrawerActivity
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App

/**
 * The surveillance tab (nav id 12): shows the web page at the surveillance address set in the
 * video settings, or a hint to set one when it is empty.
 */
class AdditionalTabFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): AdditionalTabFragment = AdditionalTabFragment()
    }

    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_additional_tab, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.surveillance)
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.setHomeButtonEnabled(true)
        if (activity is BaseDrawerActivity) {
            activity.setDrawerToolbar(toolbar)
            activity.drawerToggle.syncState()
        }

        val url = App.getInstance().profile.surveillanceUrl
        val emptyView = view.findViewById<TextView>(R.id.additionalTabEmpty)
        val web = view.findViewById<WebView>(R.id.additionalTabWebView)
        webView = web
        if (url.isNullOrBlank()) {
            web.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
            web.visibility = View.VISIBLE
            web.settings.javaScriptEnabled = true
            web.webViewClient = WebViewClient()
            web.loadUrl(url.trim())
        }
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
