/*
 * Runs one MSAL request inside the activity's container. For Manage and AddContactless it loads a
 * URL from the view model into a WebView, whose client watches each requested path to redirect or
 * to close the activity. For CreateOrLogin and ForgotPassword it hands the activity to the view
 * model to start the flow. It also observes the activity-scoped MsalViewModel and shows a
 * composable loading view on success. The request type travels in the arguments that newInstance
 * sets.
 */
package uk.gov.valbelix.tflgo.payments.msal.ui

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.activityViewModels
import app.payments.msal.PaymentComposables
import databinding.BottomSheetBinding
import logging.Logger2
import utils.ViewUtils
import uk.gov.valbelix.tflgo.payments.msal.model.MSALRequestType
import uk.gov.valbelix.tflgo.payments.msal.viewmodel.MsalViewModel

/**
 * Bundle key written by newInstance and read back in onViewCreated.
 */
private const val REQUEST_TYPE = "REQUEST_TYPE"

/**
 * Shows the MSAL web pages in a WebView or starts the login flow for the given [MSALRequestType].
 */
internal class MsalFragment : MSALFragmentBase() {

    /**
     * Set in onCreateView; any use before that throws.
     */
    private lateinit var binding: BottomSheetBinding

    companion object {
        /**
         * @param requestType The type of request to create the MsalFragment with.
         * @return A new instance of fragment MsalFragment with the provided request type.
         */
        fun newInstance(requestType: MSALRequestType) = MsalFragment().apply {
            arguments = Bundle().apply {
                putSerializable(REQUEST_TYPE, requestType)
            }
        }
    }

    private val viewModel: MsalViewModel by activityViewModels()

    /**
     * Hides the loading view and enables DOM storage and JavaScript. It installs a client that
     * tracks request paths, accepts cookies, including third-party ones for this WebView, and then
     * loads the url.
     */
    private fun loadPage(url: String) {
        ViewUtils.gone(binding.loadingView)
        val myWebView = binding.webView
        myWebView.settings.domStorageEnabled = true
        myWebView.settings.javaScriptEnabled = true
        // Set once the card receiver page was requested, so that a later "my cards" page means a card was added
        var cardReceiverSeen = false
        val webClient = object : WebViewClient() {
            // Called for each resource request off the UI thread, so navigation and finishing are
            // posted to the view. Returning the super result lets the WebView load every request
            // itself.
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                val urlIntercepted: Uri? = request?.url
                // A null request or path becomes the string "null", which matches no branch.
                val urlPathIntercepted = urlIntercepted?.encodedPath.toString().lowercase()
                val pageRemovalText = "/dashboard"

                // Only the first matching branch runs, so a path holding both "/dashboard" and
                // "/mycards" is only redirected.
                when {
                    urlPathIntercepted.contains(pageRemovalText) -> {
                        val addCardUrlString = urlIntercepted.toString().lowercase()
                            .replace("/dashboard", "/mycards/addpaymentcard")
                        view?.post { view.loadUrl(addCardUrlString) }
                    }

                    urlPathIntercepted.contains("/card/selectedcard") -> {
                        //selected card screen
                        view?.postDelayed({ activity?.finish() }, 3000L)
                    }

                    urlPathIntercepted.contains("/payment/addcardreceiver") -> {
                        // Captured local, so the flag lives only as long as this client.
                        cardReceiverSeen = true
                    }

                    // A trailing "/[object%20object]" is stripped before matching. Before any card
                    // receiver request, a "/mycards" path does nothing.
                    urlPathIntercepted.removeSuffix("/[object%20object]")
                        .contains("/mycards") -> if (cardReceiverSeen) {
                        //card is added
                        view?.postDelayed({ activity?.finish() }, 3000L)
                    }
                }

                return super.shouldInterceptRequest(view, request)
            }
        }
        myWebView.webViewClient = webClient
        CookieManager.getInstance().apply {
            this.setAcceptCookie(true)
            setAcceptThirdPartyCookies(myWebView, true)
        }

        myWebView.loadUrl(url)
    }

    private fun observeViewModel() {
        // Tied to the view lifecycle, so the binding is never touched after the view is destroyed.
        viewModel.uiState().observe(viewLifecycleOwner) { loginUiState ->
            when (loginUiState) {
                MsalViewModel.LoginUiState.IdleState -> {
                    //wait
                }

                MsalViewModel.LoginUiState.SuccessState -> {
                    // Log in success
                    binding.loadingView.setContent(PaymentComposables.composableLambda)

                    ViewUtils.visible(binding.loadingView)
                }

                // Nothing to do here; the activity handles this state.
                MsalViewModel.LoginUiState.ErrorState.GenericErrorState -> {
                    return@observe
                }

                MsalViewModel.LoginUiState.ErrorState.AccountRegistrationErrorState -> {
                    // Handle error
                    Logger2.log("Account registration error")
                }

                MsalViewModel.LoginUiState.ErrorState.ForgottenPasswordErrorState -> {
                    return@observe
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()

        // Null arguments leave requestType null, and the cast below then throws; newInstance
        // always sets it.
        val requestType = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(REQUEST_TYPE, MSALRequestType::class.java)
            } else {
                it.getSerializable(REQUEST_TYPE) as? MSALRequestType
            }
        }

        when (requestType as MSALRequestType) {
            MSALRequestType.Manage -> {
                ViewUtils.gone(binding.loadingView)
                loadPage(viewModel.manageUrl())
            }

            MSALRequestType.CreateOrLogin -> {
                ViewUtils.gone(binding.loadingView)
                // The view model starts the login with the host activity; its outcome comes back
                // through uiState.
                viewModel.createOrLogin(requireActivity())
            }

            MSALRequestType.AddContactless -> {
                ViewUtils.gone(binding.loadingView)
                loadPage(viewModel.addContactlessUrl())
            }

            MSALRequestType.ForgotPassword -> {
                ViewUtils.gone(binding.loadingView)
                viewModel.forgotPassword(requireActivity())
            }
        }
    }
}
