/*
 * Shows a web game page inside a WebView and decides where each link the page navigates to should
 * open. onCreate configures the WebView's settings, cookies and layer type, installs a
 * WebViewClient, and then loads GAME_URL. The client's shouldOverrideUrlLoading first sends URLs
 * containing any of three string resources to an external app. It then parses the remaining URLs
 * and keeps only http or https links whose host matches one of the three host fields. Everything
 * else goes to loadOutsideWebview, which fires an ACTION_VIEW intent or shows a toast when no app
 * can handle it. onDestroy looks the same view up by id and destroys it.
 */
package tech.alrator.reaction.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import tech.alrator.reaction.R
import java.net.MalformedURLException
import java.net.URL

class GamezopActivity : AppCompatActivity() {

    /**
     * GAME_URL is loaded once at the end of onCreate. The three host fields are matched through
     * isHostOrSubdomain, so a subdomain of any of them is kept in the WebView too.
     */
    val GAME_URL = "https://www.gamezop.com/?id=YOUR_GAMEZOP_ID"
    val paytmHost = "securegw.paytm.in"
    val hdfcBankHost ="hdfcbank.com"
    val gamezopHost = "gamezop.com"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gamezop)

        val mWebview: WebView = findViewById(R.id.webView)

        mWebview.isSoundEffectsEnabled = true
        mWebview.settings.javaScriptEnabled = true
        mWebview.settings.javaScriptCanOpenWindowsAutomatically = true
        mWebview.settings.setGeolocationEnabled(true)
        mWebview.settings.useWideViewPort = true
        mWebview.settings.loadWithOverviewMode = true
        mWebview.settings.allowContentAccess = true
        mWebview.settings.databaseEnabled = true
        mWebview.settings.loadsImagesAutomatically = true
        CookieManager.getInstance().setAcceptCookie(true)
        mWebview.setBackgroundColor(Color.argb(1,0,0,0))
        mWebview.settings.domStorageEnabled = true
        mWebview.settings.databaseEnabled = true
        // Third-party cookie acceptance takes the WebView as an argument and is only called from
        // API 21 upward, hence the SDK guard.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebview,true)
        }
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mWebview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW;
        }
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ){
            mWebview.settings.mediaPlaybackRequiresUserGesture = false
        }
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            mWebview.settings.setAllowFileAccessFromFileURLs(true);
            mWebview.settings.setAllowUniversalAccessFromFileURLs(true);
        }
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            WebView.setWebContentsDebuggingEnabled(false)
        }
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            mWebview.setLayerType(View.LAYER_TYPE_HARDWARE,null)
        }else{
            mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE,null)
        }
        mWebview.settings.allowFileAccess = true
        mWebview.isHapticFeedbackEnabled  = false

        mWebview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Every branch below returns true, so the WebView never follows a link on its own.
                // A URL meant to stay inside is loaded explicitly with view.loadUrl.
                super.shouldOverrideUrlLoading(view, url)
                Log.d("game url",url)
                // This is a substring test on the whole URL, so a match anywhere, even inside a
                // query parameter, hands the URL to another app before any parsing.
                if (url.contains(view.context.resources.getString(R.string.upi_url)) ||
                        url.contains(view.context.resources.getString(R.string.whatsapp_url)) ||
                        url.contains(view.context.resources.getString(R.string.mail_to_url))) {
                    loadOutsideWebview(view,url)
                    return true
                }else{
                    // A URL that java.net.URL rejects, such as one with an unknown scheme, is
                    // logged and dropped. Returning true cancels the load, and nothing opens.
                    val newUrl = try {
                        URL(url)
                    }catch (e: MalformedURLException){
                        e.printStackTrace()
                        return true
                    }
                    val hostName = newUrl.host
                    val protocol = newUrl.protocol
                    Log.d("Gamezop",protocol)
                    Log.d("Gamezop",hostName)

                    // A URL that parses but uses another scheme, for example ftp, falls to the
                    // else branch and is sent outside.
                    if (protocol.equals(view.context.resources.getString(R.string.scheme_http)) || protocol.equals(view.context.resources.getString(R.string.scheme_https))) {
                        // Only the game and payment hosts stay inside the WebView
                        if (isHostOrSubdomain(hostName, gamezopHost) || isHostOrSubdomain(hostName, paytmHost) || isHostOrSubdomain(hostName, hdfcBankHost)) {
                            Log.d("game url 2",url)
                            view.loadUrl(url)
                            return true
                        } else {
                            Log.d("game url 2",url)
                            loadOutsideWebview(view,url)
                            return true
                        }
                    }else{
                        loadOutsideWebview(view,url)
                        return true
                    }
                }
            }

            // The host must equal the domain or end with a dot plus the domain, ignoring case. For
            // gamezop.com, "play.gamezop.com" matches but "notgamezop.com" does not.
            private fun isHostOrSubdomain(host: String, domain: String): Boolean {
                return host.equals(domain, ignoreCase = true) || host.endsWith(".$domain", ignoreCase = true)
            }

            // The package manager is queried first so startActivity is only called when at least
            // one default handler is listed. Otherwise a long toast is shown.
            private fun loadOutsideWebview(view: WebView,url: String? ){
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                val resInfos: List<ResolveInfo> = view.context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                if (resInfos.isNotEmpty()){
                    view.context.startActivity(intent)
                }
                else {
                    Toast.makeText(view.context,"No Application found", Toast.LENGTH_LONG).show()
                }
            }
        }
        mWebview.loadUrl(GAME_URL)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is found again by id rather than kept in a field, and it is destroyed after
        // super.onDestroy returns.
        val mWebview: WebView = findViewById(R.id.webView)
        mWebview.destroy()
    }
}
