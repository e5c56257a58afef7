/*
 * Shows a screen where the user picks a day and sees a list of snapshots for it; picking a
 * snapshot loads its contents and the screen closes once the result arrives. The dates chosen at
 * start-up, or later in the date picker, go to the view model through initialize. The view model
 * reports back through liveState, and observeViewState sends each state to the matching show
 * method. The adapter, the binding and timeMachineDates are shared by the setup steps and the
 * state handlers, so onCreate must assign binding and timeMachineDates before anything reads them.
 */
package uk.gov.valbelix.tflgo.view.ui.timemachine

import android.app.DatePickerDialog
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import databinding.MainScreenBinding
import app.di.DateUtils
import app.di.TimeMachineDates
import app.alerts.AlertDialogs
import app.featureflags.DualFlagGate
import javax.inject.Inject
import app.keyboard.KeyboardUtils
import loading.DisplayAppSummary
import loading.LoadingType
import loading.getSpinnerCompose
import logging.Logger
import app.res.DrawableRes
import resources.ResId
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineListItem
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView
import app.search.adapter.EmptyViewHolder
import app.search.adapter.ImageViewHolder
import app.core.AccessibilityViewUtils
import java.util.Calendar
import java.util.Date

class TimeMachineActivity : BaseTimeMachineActivity() {

    @Inject
    lateinit var devToolFeatureStatusUseCase: DualFlagGate

    val viewModel: TimeMachineViewModel by viewModels()


    /**
     * The picker's month is zero-based, like Calendar.MONTH, so it is set as given; the time of
     * day stays at the current time because only year, month and day are overwritten.
     */
    private val onDateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        val selectedDate = Calendar.getInstance()
        selectedDate.set(Calendar.YEAR, year)
        selectedDate.set(Calendar.MONTH, month)
        selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        onDateChanged(selectedDate.time)
    }



    private val adapter = TimeMachineAdapter()
    private lateinit var binding: MainScreenBinding
    private lateinit var timeMachineDates: TimeMachineDates

    private fun setupToolbar() {
        binding.header.title.text = getString(ResId.TIME_MACHINE_SCREEN_TITLE)
        binding.header.subtitle.visibility = View.GONE
        AccessibilityViewUtils.setContentDescriptionRes(binding.header.crossBtn,
            ResId.TIME_MACHINE_CLOSE_TITLE)
        binding.header.crossBtn.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {  finish() }
        })
        // This button also clears the view model's cache before closing, while the cross button
        // only closes.
        binding.rightButton.setOnClickListener {
            viewModel.clearCache()
            finish()
        }
    }

    private fun setupRecyclerView() {
        binding.flatDataRv.adapter = adapter
        adapter.listener = (object : TimeMachineAdapter.Listener { 
            override fun onItemLongPressed(timeMachineItem: TimeMachineListItem) {
                Logger.log("TimeMachine > On Long Press> date: ${timeMachineItem.date}")
            }
            override fun onItemSelected(timeMachineItem: TimeMachineListItem) {
                Logger.log("TimeMachine > List item selected > date: ${timeMachineItem.date}")
                viewModel.getTimeMachineContents(timeMachineItem)
            }
        })

        binding.flatDataRv.addItemDecoration(object : RecyclerView.ItemDecoration() {

            private val divider = ContextCompat.getDrawable(this@TimeMachineActivity, DrawableRes.dash_line)

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                val dividerLeft = parent.paddingLeft
                val dividerRight = parent.width - parent.paddingRight
                // The loop looks at each row together with the row after it, so it stops one row
                // before the last: with 5 visible children it runs i = 0..3. With fewer than two
                // children the range is empty and nothing is drawn.
                val childCount = parent.childCount - 2
                for (i in 0..childCount) {
                    val child = parent.getChildAt(i)
                    val viewHolder = parent.getChildViewHolder(child)
                    val nextViewHolder = parent.getChildViewHolder(parent.getChildAt(i + 1))
                    // No divider before or after image or empty rows.
                    if (viewHolder is ImageViewHolder || viewHolder is EmptyViewHolder
                            || nextViewHolder is ImageViewHolder
                            || nextViewHolder is EmptyViewHolder) {
                        continue
                    }
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    // The divider starts just under the row's bottom margin and is as tall as the
                    // drawable itself.
                    val dividerTop = child.bottom + params.bottomMargin
                    val dividerBottom = dividerTop + divider!!.intrinsicHeight
                    divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
                    divider.draw(c)
                }
            }

        })


        binding.flatDataRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                KeyboardUtils.hideKeyboard(binding.root)
            }
        })
    }



    /**
     * Loading types other than these two leave the screen as it is.
     */
    private fun showContentState(viewState: TimeMachineState.Loading) {
        when (viewState.type) {
            LoadingType.SUMMARY -> showSummary()
            LoadingType.CONTENTS_AND_FILES -> showMainLoading(true)
            else -> {
            }
        }
    }

    private fun showSummary() {
        binding.flatDataLoadingView.setContent { DisplayAppSummary() }
        AccessibilityViewUtils.show(binding.flatDataLoadingView)
        AccessibilityViewUtils.hide(binding.flatDataRv)
        AccessibilityViewUtils.hide(binding.mainLoadingView)

    }

    private fun showMainLoading(show: Boolean) {
        if (show)  {
            binding.mainLoadingView.setContent { getSpinnerCompose() }
            AccessibilityViewUtils.show(binding.mainLoadingView)
        } else {
            AccessibilityViewUtils.hide(binding.mainLoadingView)
            // Hiding the spinner also clears the adapter's loading flag.
            adapter.loading = false
        }
    }


    private fun showTimeMachineDates (viewState: TimeMachineState.Data) {
       if (viewState.isValidStatus) {
           // show the list
           val items =  viewState.timeMachineListItem
           // The item the view model already holds is matched by sha, so only list entries with
           // that sha come back marked as selected; the others are copied with isSelected false.
           val selected = viewModel.getCurrentItem()
           val sha =  selected?.getSha() ?: ""
           val itemsSelected =  items.map { it.copy(isSelected = it.sha == sha) }
           AccessibilityViewUtils.show(binding.tvTitleTimeMachine)
           AccessibilityViewUtils.show(binding.flatDataRv)
           AccessibilityViewUtils.hide(binding.flatDataLoadingView)
           adapter.items = itemsSelected
           // The whole list is replaced, so every visible row is redrawn.
           adapter.notifyDataSetChanged()
           adapter.loading = false
       } else {
           AccessibilityViewUtils.hide(binding.flatDataRv)
           // With no state message and a non-empty message, showErrorDialog shows this load-error
           // text.
           showErrorDialog(null, getString(ResId.TIME_MACHINE_LOAD_ERROR))
       }
    }

    private fun observeViewState() {
        viewModel.liveState.observe(this) { viewState ->
            when(viewState) {
                is TimeMachineState.Loading  -> showContentState(viewState)
                is TimeMachineState.Data     -> showTimeMachineDates(viewState)
                is TimeMachineState.TimeMachineResult -> {
                    showMainLoading(false)
                    finish()
                }
                is TimeMachineState.Error    -> {
                    // On error, both the loading view and the list title are hidden before the
                    // spinner is stopped and the dialog is shown.
                    showFlatDataLoading()
                    showMainLoading(false)
                    showErrorDialog(viewState)
                }
            }
        }
    }

    private fun showErrorDialog(viewState: TimeMachineState.Error?, message: String? = ""){
        // The message is chosen in order: the state's own message if it is not empty, then the
        // message argument if it is not empty, then the default text. For example, a null state
        // with message "" shows the default text.
        val msg = if (viewState?.message != null && viewState.message.isNotEmpty()) viewState.message
                  else if (message != null && message.isNotEmpty()) message
                  else getString(ResId.DEFAULT_ERROR_MESSAGE)
        AlertDialogs.showErrorDialog(this, getString(ResId.ERROR_DIALOG_TITLE), msg?: "")

    }

    private fun showFlatDataLoading() {
        AccessibilityViewUtils.hide(binding.flatDataLoadingView)
        AccessibilityViewUtils.hide(binding.tvTitleTimeMachine)
    }



    /**
     * Uses the date of the current selection when it is present and can be parsed. Otherwise it
     * falls back to the default dates, whether there is no selection, no date or a parse failure.
     */
    private fun getInitialDates(): TimeMachineDates {
        if  (viewModel.hasSelection()) {
            val timeMachineItem = viewModel.getCurrentItem()
            val date = timeMachineItem?.getDate()
            if (date != null) {
                val selectedDateTime = DateUtils.parseSimpleDate(date)
                if (selectedDateTime != null) return DateUtils.createTimeMachineDates(selectedDateTime)
            }
            return DateUtils.createTimeMachineDates()
        } else {
            return DateUtils.createTimeMachineDates()
        }
    }

    private fun setupDatePicker() {
        // show calendar
        binding.leftButton.text = timeMachineDates.date
        // Each click builds a new dialog that opens on today's date.
        binding.leftButton.setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            val yearNow: Int = calendar.get(Calendar.YEAR)
            val monthNow: Int = calendar.get(Calendar.MONTH)
            val dayNow: Int = calendar.get(Calendar.DAY_OF_MONTH)
            val picker = DatePickerDialog(this, onDateSetListener, yearNow, monthNow, dayNow)
            // The upper limit is one second before now, which keeps any future day out of reach.
            picker.datePicker.maxDate = System.currentTimeMillis() - 1000
            // The lower limit is made from the same calendar, with only the month and year
            // changed, so it keeps today's day of the month and time of day.
            calendar.set(Calendar.MONTH, Calendar.NOVEMBER) // Min date
            calendar.set(Calendar.YEAR, 2021)
            picker.datePicker.minDate = calendar.timeInMillis
            picker.show()
        }
    }
    private fun onDateChanged(value: Date) {
        // Each new date also updates the button label and starts a new initialize call, so the
        // list is loaded again for that day.
        val newDates =  DateUtils.createTimeMachineDates(value)
        binding.leftButton.text = newDates.date
        viewModel.initialize(newDates)
    }

    /**
     * The date, since and until strings must all be set before the snapshots are requested.
     */
    private fun hasAllDates(): Boolean =
        timeMachineDates.date.isNotEmpty() && timeMachineDates.since.isNotEmpty() && timeMachineDates.until.isNotEmpty()

    private fun submitInitialDates() {
        if (hasAllDates()) {
            // If any of the three strings is empty, no request is made and an error dialog is
            // shown instead.
            viewModel.initialize(timeMachineDates!!)
        } else {
            showErrorDialog(null, getString(ResId.UNKNOWN_ERROR))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!devToolFeatureStatusUseCase.isPrimaryEnabled()) finish()
        binding = MainScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This must run before getInitialDates, which reads the view model's selection.
        viewModel.resetIfNoSelection()
        // timeMachineDates is lateinit and is read by setupDatePicker and submitInitialDates, so
        // it must be assigned first.
        timeMachineDates = getInitialDates()
        setupToolbar()
        setupDatePicker()
        setupRecyclerView()
        // The observer is attached before the first request is sent, so the states that come back
        // are shown.
        observeViewState()
        submitInitialDates()
    }
}
