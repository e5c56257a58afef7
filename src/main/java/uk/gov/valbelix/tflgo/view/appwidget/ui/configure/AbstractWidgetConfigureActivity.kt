/*
 * Hosts the shared screen where a user picks a line for a newly placed home-screen widget.
 * Subclasses call initializeContent from onCreate, and it reads the widget id from the launch
 * intent, chooses the line list, and wires up the toolbar and RecyclerView. A tap on a row goes
 * from WidgetLineAdapter's listener into the abstract onLineSelected, where each subclass stores
 * the choice and returns the result. Subclasses reach the saving and analytics logic through
 * configViewModel.
 */
package uk.gov.valbelix.tflgo.view.appwidget.ui.configure

import app.widget.lines.WidgetLineAdapter
import android.appwidget.AppWidgetManager
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.BaseActivity
import databinding.ActivityWidgetConfigureBinding
import javax.inject.Inject
import app.widget.AppWidgetLine
import app.preferences.SharedPreferencesStorage
import res.R
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView
import app.core.AccessibilityViewUtils

abstract class AbstractWidgetConfigureActivity : BaseActivity() {

    private lateinit var binding: ActivityWidgetConfigureBinding
    private lateinit var widgetLines: List<AppWidgetLine>

    @Inject
    lateinit var sharedPreferences: SharedPreferencesStorage

    /**
     * Stays 0 until it is read from the intent. AppWidgetManager.INVALID_APPWIDGET_ID is also 0,
     * so a missing extra or missing extras bundle counts as invalid.
     */
    var appWidgetId: Int = 0
        private set

    lateinit var lineSelectAdapter: WidgetLineAdapter

    val configViewModel: LineStatusWidgetConfigureViewModel by viewModels()


    /**
     * Initialize the content view.
     * @param isMedium whether to show medium widget lines.
     */
    fun initializeContent(isMedium: Boolean) {
        // Must run after injection, because it reads sharedPreferences below; both subclasses call
        // it only after super.onCreate.
        binding = ActivityWidgetConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        intent.extras?.let {
            appWidgetId = it.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }

        // Without a valid id there is nothing to configure, so the screen closes before any view
        // setup, and the RESULT_CANCELED already set by the subclass stands.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // If the line stored for this widget id equals the Overground id, the overground variant
        // of the list for this size is shown; otherwise the default list for the size is shown.
        widgetLines = if (sharedPreferences.getAppWidgetLineStatus(appWidgetId) == Lines.Overground.id) {
            AppWidgetLine.getLines(isMedium, overground = true)
        } else {
            AppWidgetLine.getLines(isMedium)
        }

        setupToolbar()
        setupLinesList()
    }

    abstract fun onLineSelected(lineId: String)

    private fun setupToolbar() {
        AccessibilityViewUtils.setHeading(binding.toolbar.toolbarTitle)
        binding.toolbar.toolbarTitle.text = getString(R.string.widget_configure_title)
        binding.toolbar.rightButton.visibility = View.GONE
        binding.toolbar.backButton.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                finish()
            }
        })
    }

    private fun setupLinesList() {
        lineSelectAdapter = WidgetLineAdapter(widgetLines)
        binding.linesListRv.apply {
            layoutManager = LinearLayoutManager(this@AbstractWidgetConfigureActivity)
            adapter = lineSelectAdapter
            // A null item animator turns off RecyclerView's change animations for the rows.
            itemAnimator = null
            lineSelectAdapter.selectedListener = object : WidgetLineAdapter.LineSelectListener {
                override fun onLineSelected(item: AppWidgetLine) {
                    this@AbstractWidgetConfigureActivity.onLineSelected(item.id)
                }
            }
        }
    }
}
