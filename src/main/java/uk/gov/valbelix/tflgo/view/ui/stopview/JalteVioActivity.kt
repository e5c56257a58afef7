/*
 * Shows a list of disruption descriptions and a heading, both read from the launching intent,
 * beside a live button and a close button. onCreate inflates the binding and reads the extras. It
 * then wires the buttons, builds the list and starts observing live state, and only after that
 * submits the list. The live button's look follows isLiveEnabled and liveState from the base
 * activity.
 */
package uk.gov.valbelix.tflgo.view.ui.stopview

import adapters.DisruptionAdapter
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.CoordinatorScreenBinding
import arrivals.SpacingItemDecoration
import app.alerts.AlertDialogs.showErrorDialog
import res.R
import app.busstop.map.JourneyLocationView
import app.core.AccessibilityViewUtils
import java.io.Serializable

class JalteVioActivity : StopViewBaseActivity() {

    companion object

    private lateinit var binding: CoordinatorScreenBinding
    private lateinit var liveButtonSlice: JourneyLocationView
    private lateinit var disruptionsList: List<String>
    private lateinit var disruptionTitle: String

    private lateinit var adapter: DisruptionAdapter

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CoordinatorScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        liveButtonSlice = JourneyLocationView(binding.liveButton)
        // The typed getSerializableExtra overload is only available from API 33
        val serializable: Serializable? = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("EXTRA_DISRUPTION_STATE", ArrayList::class.java)
        } else {
            intent.getSerializableExtra("EXTRA_DISRUPTION_STATE") as? ArrayList<*>
        }
        // The intent must carry EXTRA_DISRUPTION_STATE as a list. Its elements are not checked to
        // be strings.
        disruptionsList = serializable as List<String>
        // The title extra is required. Without it, the non-null assertion throws during onCreate.
        disruptionTitle = intent.getStringExtra("EXTRA_DISRUPTION_TITLE")!!

        // setupRecyclerView must run before showDisruptions, because that call uses the lateinit
        // adapter.
        setupButtons()
        setupRecyclerView()
        observeLiveButtonState()
        styleCloseButton()

        showDisruptions(disruptionsList)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the enter and exit animations also apply when closing.
        overridePendingTransition(R.anim.enterAnim, R.anim.exitAnim)
    }

    private fun observeLiveButtonState() {
        liveState().observe(this) {
            // Only an explicit false clears the button. True and null leave it unchanged.
            if (it == false) {
                liveButtonSlice.clearValue()
            }
        }
    }

    private fun setupButtons() {
        binding.panel.closeBtn.setOnClickListener(::onCloseClicked)
        liveButtonSlice.setClickListener {
            // When live is disabled, the tap shows an error dialog and leaves the button as it is.
            if (!isLiveEnabled()) {
                showErrorDialog(this, getString(R.string.liveButtonTitle), getString(R.string.liveDisabledDescription))
            } else liveButtonSlice.showEmpty()
        }
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun setupRecyclerView() {
        binding.list.layoutManager = LinearLayoutManager(this)
        val spacing = resources.getDimensionPixelSize(R.dimen.dimensionMapListSpacing)
        // Adds spacing below each row only, with none at the sides or top.
        binding.list.addItemDecoration(SpacingItemDecoration(sideSpacing = 0, bottomSpacing = spacing, topSpacing = 0))
        adapter = DisruptionAdapter()
        binding.list.adapter = adapter
    }

    private fun styleCloseButton() {
        AccessibilityViewUtils.setContentDescriptionRes(binding.panel.closeBtn, R.string.closeTheMapScreen)
    }

    private fun showDisruptions(disruptionDescriptions: List<String>) {
        binding.heading.text = disruptionTitle
        binding.list.visibility = View.VISIBLE
        adapter.submitList(disruptionDescriptions)
        // Sets the button's initial state from isLiveEnabled at creation. Later false values from
        // liveState clear it again.
        if (isLiveEnabled()) {
            liveButtonSlice.showPlaceholder()
        } else {
            liveButtonSlice.clearValue()
        }
    }
}
