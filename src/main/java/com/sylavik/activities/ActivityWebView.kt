/*
 * Shows the page named by the "url" intent extra in a WebView, with JavaScript and DOM storage on
 * and no cache. Both client callbacks share pageFinished and urlRedirected, so the progress dialog
 * closes only when the final page after any redirect finishes.
 */
package com.sylavik.activities

import android.app.ProgressDialog
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.chat.BaseActivity
import com.sylavik.R

class ActivityWebView : BaseActivity() {

    private var progressDialog: ProgressDialog? = null
    private var pageFinished = false
    /**
     * Set when a navigation starts before the current page has finished, so that page's finish
     * event is ignored.
     */
    private var urlRedirected = false
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        this.webView = findViewById<WebView>(R.id.wv)
        this.webView.webViewClient = object : WebViewClient() {

            // A page counts as finished only when no redirect was pending
            override fun onPageFinished(view: WebView, url: String) {
                if (!urlRedirected)
                    pageFinished = true
                if (pageFinished && !urlRedirected) {
                    progressDialog?.dismiss()
                } else {
                    // Example: A starts and redirects to B; A's finish clears the flag here, and
                    // B's finish then dismisses the dialog.
                    urlRedirected = false
                }
            }

            // Keeps every navigation inside this WebView
            override fun shouldOverrideUrlLoading(view: WebView, urlNewString: String): Boolean {
                if (!pageFinished)
                    urlRedirected = true
                pageFinished = false
                this@ActivityWebView.webView.loadUrl(urlNewString)
                return true
            }
        }
        val webSettings = this.webView.settings
        webSettings.domStorageEnabled = true
        webSettings.javaScriptEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Without this extra no dialog is shown and nothing loads.
        val url = intent.getStringExtra("url") ?: return

        // Shown until the page (or the page a redirect leads to) has finished.
        progressDialog = ProgressDialog.show(this, null, null)
        this.webView.loadUrl(url)
    }
}
