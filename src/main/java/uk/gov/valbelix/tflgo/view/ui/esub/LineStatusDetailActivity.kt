/*
 * Shows the status of one transport line, which arrives in the intent as a serialized Line under
 * "EXTRA_LINE". onCreate colours the toolbar and status bar from the line's UI properties and then
 * subscribes to view-model state and connectivity. The first load is requested in onPostCreate,
 * and later loads come from the live button when the device is connected. Each Data state replaces
 * the stored line, the night-service flag and the last-updated time, works out the colours again
 * and shows either a night-service panel in the line colour or a white list of disruptions. Errors
 * and lost connections fall back to showing the last update time on the live button.
 */
package uk.gov.valbelix.tflgo.view.ui.esub

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import uk.gov.valbelix.gotfl.R
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.disruptions.LineDisruptionInfo
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.view.viewslice.LiveButtonSlice
import java.util.Date
import javax.inject.Inject
import app.core.client.shared.databinding.ActivityLineStatusDetailBinding
import app.core.client.shared.ui.adapter.LineStatusDetailAdapter
import app.core.client.shared.ui.dialog.ErrorDialogs
import app.ui.BaseActivity

class LineStatusDetailActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var lineStatusDetailAdapter: LineStatusDetailAdapter

    /**
     * Built lazily through the injected factory, so it is first created when observeViewState
     * reads its state.
     */
    private val viewModel: LineStatusDetailViewModel by viewModels { viewModelFactory }

    private lateinit var binding: ActivityLineStatusDetailBinding
    private lateinit var liveButtonSlice: LiveButtonSlice
    private lateinit var line: Line
    private var lastUpdated: Date? = null
    /**
     * Stays 0 until applyLineColours runs; setupToolbar reads this field and textColour, so it
     * must be called after that.
     */
    private var backgroundColour: Int = 0
    private var textColour: Int = 0
    private var isNightService: Boolean = false
    private lateinit var lineColour: UiLineProperties


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLineStatusDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        line = intent.getSerializableExtra("EXTRA_LINE") as Line
        // Must run before the LiveButtonSlice setup and setupToolbar, because both read the colour
        // fields set here.
        applyLineColours()
        liveButtonSlice = LiveButtonSlice(binding.lineStatusDetailLiveButton)
        // isNightService is still false at this point; applyData sets this again when data arrives.
        liveButtonSlice.setTextOverlayLight(lineColour.isTextOverlayColourLight and isNightService)
        setupToolbar()
        observeViewState()
        observeConnectivity()
        bindClickListeners()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Requested after onCreate has attached the state observer, so the first result is shown
        // as soon as it arrives.
        viewModel.loadLineStatus(line)
    }

    private fun bindClickListeners() {
        binding.lineStatusDetailLiveButton.liveButton.setOnClickListener {
            // When offline, a tap shows only a dialog and keeps the current content on screen.
            if (!isConnected()) {
                ErrorDialogs.showNoConnectionDialog(this)
            } else {
                // Clears the button and hides the content panels before reloading, so old data is
                // not shown while the request runs.
                resetLiveButtonState()
                viewModel.loadLineStatus(line)
            }
        }
    }

    private fun resetLiveButtonState() {
        liveButtonSlice.reset()
        hideNightServiceViews()
    }

    override fun isNavigationEnabled(): Boolean {
        return false
    }

    private fun showDisruptions() {
        // A line with no status or no details gives an empty list, so the list shows no rows.
        val disruptionDetails: List<LineDisruptionInfo> = line.status?.lineDisruptionDetails.orEmpty()
        with(binding) {
            backgroundLayout.setBackgroundColor(getColor(R.color.white))
            disruptionsRv.visibility = View.VISIBLE
            nightServiceTv.visibility = View.INVISIBLE
            nightServiceFreqTv.visibility = View.INVISIBLE
            lineStatusDetailAdapter.disruptions = disruptionDetails
            // The layout manager and adapter are set again each time disruptions are shown.
            disruptionsRv.layoutManager = LinearLayoutManager(this@LineStatusDetailActivity)
            disruptionsRv.adapter = lineStatusDetailAdapter
        }
    }

    private fun observeConnectivity() {
        connectivityLiveData().observe(this, {
            // Only a lost connection is handled here. A regained connection changes nothing until
            // the next Data state calls updateLiveButton.
            if (it == false) liveButtonSlice.showLastUpdated(lastUpdated)
        })
    }

    private fun showNightService() {
        with(binding) {
            backgroundLayout.setBackgroundColor(backgroundColour)
            nightServiceTv.setTextColor(textColour)
            nightServiceFreqTv.setTextColor(textColour)
            // Set to null when the line has no status or no service message.
            nightServiceFreqTv.text = line.status?.lineServiceMessage?.currentService
            disruptionsRv.visibility = View.INVISIBLE
            nightServiceTv.visibility = View.VISIBLE
            nightServiceFreqTv.visibility = View.VISIBLE
        }
    }

    private fun observeViewState() {
        viewModel.state.observe(this, {
            when (it) {
                is LineStatusViewState.NoData -> hideNightServiceViews()
                is LineStatusViewState.Error -> showErrorMessage()
                is LineStatusViewState.Data -> applyData(it)
            }
        })
    }

    private fun setupToolbar() {
        val toolbarBinding = binding.lineStatusDetailToolbar
        with(toolbarBinding) {
            jpRouteToolbar.visibility = View.VISIBLE
            tvSubtitle.visibility = View.GONE
            toolbarTitle.visibility = View.GONE
            ivJpObdeVio.visibility = View.INVISIBLE
            tvTitle.text = line.name
            tvTitle.setTextColor(textColour)
        }
        window.statusBarColor = backgroundColour
        with(toolbarBinding.toolbarTflGo) {
            setBackgroundColor(backgroundColour)
            elevation = 0f
        }
        // SRC_IN tints every opaque pixel of the back icon with textColour, whatever the icon's
        // own colours are.
        toolbarBinding.jpRouteBackBtn.colorFilter = PorterDuffColorFilter(textColour, PorterDuff.Mode.SRC_IN)
        toolbarBinding.jpRouteBackBtn.setOnClickListener { onBackPressed() }
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    private fun applyLineColours() {
        // Works out all three colour fields from the current line's id, so it is run again
        // whenever applyData replaces the line.
        UiLineProperties.fromValue(line.id).also {
            lineColour = it
            backgroundColour = getColor(it.lineColour)
            textColour = getColor(it.lineTextOverlayColour)
        }
    }

    private fun showErrorMessage() {
        // Offline failures only show the last update time. Online failures mark the button as
        // failed and also open a server-error dialog.
        if (!isConnected()) {
            liveButtonSlice.showLastUpdated(lastUpdated)
        } else {
            liveButtonSlice.showError(lastUpdated)
            ErrorDialogs.showError(
                this,
                getString(R.string.live_button_server_error),
                getString(R.string.live_button_server_err_body)
            )
        }
    }

    private fun hideNightServiceViews() {
        binding.disruptionsRv.visibility = View.INVISIBLE
        binding.nightServiceTv.visibility = View.INVISIBLE
        binding.nightServiceFreqTv.visibility = View.INVISIBLE
    }

    private fun updateLiveButton() {
        if (isConnected()) liveButtonSlice.showLive() else liveButtonSlice.showLastUpdated(lastUpdated)
    }

    private fun showContent() {
        if (isNightService) showNightService() else showDisruptions()
    }

    private fun applyData(data: LineStatusViewState.Data) {
        line = data.line
        isNightService = data.isNightService
        lastUpdated = data.lastUpdated
        applyLineColours()
        // Light overlay text is chosen only when the line's overlay colour is light and the
        // night-service panel is shown. For example, a line with a light overlay that shows
        // disruptions gets false, which suits the white background used there.
        liveButtonSlice.setTextOverlayLight(lineColour.isTextOverlayColourLight and isNightService)
        showContent()
        updateLiveButton()
    }
}
