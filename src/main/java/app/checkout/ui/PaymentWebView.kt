/*
 * A WebView that hosts a payment page with JavaScript and DOM storage turned on. After each page
 * finishes loading, a script reads the page's form fields into a URL-encoded string, which is kept
 * in the client. When a request to a URL containing AuthResponse appears, the client waits one
 * second, then on the main thread stops loading and hands the stored string to onPaymentCompleted.
 * HTTP errors on paths containing /silent/pay/ go to onError with their status code.
 */
package app.checkout.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONArray

class PaymentWebView(
    context: Context,
    attrs: AttributeSet? = null,
    var onPaymentCompleted: ((String) -> Unit)? = null,
    var onError: ((Int) -> Unit)? = null,
): WebView(context, attrs) {

    /**
     * The lambdas read onPaymentCompleted and onError each time they run, so assigning these vars
     * after construction still takes effect.
     */
    val paymentsWebClient = PaymentsWebClient({ onPaymentCompleted?.invoke(it) }, { stopLoading() }, { onError?.invoke(it) })

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.loadWithOverviewMode = true

        this.webViewClient = paymentsWebClient
    }

    class PaymentsWebClient(
        private val onComplete: ((String) -> Unit)?,
        private val onAuthResponse: () -> Unit,
        private var onHttpError: ((Int) -> Unit)?
    ) : WebViewClient() {
        /**
         * Joins the name=value pairs of every form element, each URL-encoded and followed by '&'.
         * With several forms, only the last form's string is returned, and null if there are none;
         * fields a=1 and b=2 give "a=1&b=2&".
         */
        private val parseFormScript = """
                (function() {
                    function parseForm(form) {
                        var values = '';
                        for (var i = 0; i < form.elements.length; i++) {
                            values += encodeURIComponent(form.elements[i].name) + '=' + encodeURIComponent(form.elements[i].value) + '&'
                        }
                        return values;
                    }

                    var result = null;
                    for (var i = 0; i < document.forms.length; i++) {
                        result = parseForm(document.forms[i]);
                    }
                    return result;
                })()""".trimIndent()

        /**
         * Set from the script callback in onPageFinished and read in completeAuthResponse; it
         * stays null until a page with a form has loaded.
         */
        private var formData: String? = null

        /**
         * Loading is stopped first. If no form data was captured, onComplete is not called at all.
         */
        private fun completeAuthResponse() {
            onAuthResponse()
            formData?.also { onComplete?.invoke(it) }
        }

        fun setFormData(formData: String?) {
            this.formData = formData
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // AuthResponse pages are skipped, so the form data captured from the page before them
            // is not overwritten.
            if (url?.contains("AuthResponse") == true) return
            view?.evaluateJavascript(parseFormScript) { result ->
                if (result != null) {
                    // evaluateJavascript returns the value as JSON, either a quoted string or
                    // null. Wrapping it in brackets parses it as a one-element array, so isNull
                    // detects null and getString gives the unescaped text.
                    val values = JSONArray("[$result]")
                    if (!values.isNull(0)) {
                        // Drop the trailing '&' appended by the form script
                        setFormData(values.getString(0).dropLast(1))
                    }
                }
            }
            super.onPageFinished(view, url)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            response: WebResourceResponse?
        ) {
            // Errors on any other path are passed to the superclass only and not reported.
            if (request?.url?.path?.contains("/silent/pay/") == true && response != null) {
                onHttpError?.invoke(response.statusCode)
            }
            super.onReceivedHttpError(view, request, response)
        }

        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            // WebView calls this off the main thread. The sleep holds this request for a second
            // before posting, and the post is needed because stopLoading must run on the UI
            // thread; the request itself still loads normally.
            if (request?.url.toString().contains("AuthResponse")) {
                try {
                    Thread.sleep(1000)
                } catch (e: InterruptedException) {
                }
                Handler(Looper.getMainLooper()).post {
                    completeAuthResponse()
                }
            }
            return super.shouldInterceptRequest(view, request)
        }
    }
}
