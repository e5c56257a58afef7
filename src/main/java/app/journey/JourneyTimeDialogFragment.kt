/*
 * A dialog that lets the user pick one of thirty day labels and a 24-hour time, then hands the
 * choice to the activity's journey options view model. It first reads the title, day position,
 * hour and minute from the arguments built by newInstance, or from saved state after recreation,
 * which onSaveInstanceState writes under the same keys. onCreateView inflates the layout and looks
 * up the pickers and labels, and onViewCreated then configures them. On confirm, the installed
 * listener stores the result as a departure or arrival time, chosen by the title.
 */
package app.journey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.di.DateUtils
import res.R
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerOptionsViewModel

class JourneyTimeDialogFragment : DialogFragment() {
    /**
     * Receives the confirmed day label with its picker index and the time; onViewCreated always
     * assigns its own implementation, replacing any listener set earlier.
     */
    interface DateTimeListener {
        fun onDateTimeSelected(
            title: String,
            date: String,
            hour: Int,
            minute: Int,
            datePosition: Int
        )
    }

    /**
     * Scoped to the host activity, so values set here outlive this dialog.
     */
    private val viewModel: JourneyPlannerOptionsViewModel by activityViewModels()
    lateinit var thirtyDays: Array<String>
    lateinit var dialogView: View
    lateinit var datePicker: NumberPicker
    lateinit var timePicker: TimePicker
    lateinit var listener: DateTimeListener

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialogView = inflater.inflate(R.layout.dialog_time, container, false)
        timePicker = dialogView.findViewById<View>(R.id.time_picker) as TimePicker
        datePicker = dialogView.findViewById<View>(R.id.date_picker) as NumberPicker
        // Labels are indexed by picker value, so the array needs at least 30 entries for the 0..29
        // range set in setupDialog.
        thirtyDays = DateUtils.getDayLabels(requireActivity())
        return dialogView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keys match those in newInstance, so onViewCreated can read either bundle the same way.
        outState.putInt("datePosition", datePicker.value)
        outState.putInt("hour", timePicker.hour)
        outState.putInt("minute", timePicker.minute)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Expects arguments built by newInstance; a missing title or number makes the cast fail.
        val title = arguments?.get("title") as String
        // Saved state wins over arguments, so recreation keeps what the user scrolled to rather
        // than the initial values.
        val datePosition =
            if (savedInstanceState != null) savedInstanceState.get("datePosition") as Int else arguments?.get(
                "datePosition"
            ) as Int
        val hour =
            if (savedInstanceState != null) savedInstanceState.get("hour") as Int else arguments?.get(
                "hour"
            ) as Int
        val minute =
            if (savedInstanceState != null) savedInstanceState.get("minute") as Int else arguments?.get(
                "minute"
            ) as Int

        // Runs here because setupDialog looks up the buttons through view, which is set only after
        // onCreateView returns.
        setupDialog(title, datePosition, hour, minute)

        listener = object : DateTimeListener {
            override fun onDateTimeSelected(
                title: String,
                date: String,
                hour: Int,
                minute: Int,
                datePosition: Int
            ) {
                // A title matching neither string stores nothing, and confirm only dismisses.
                if (title == resources.getString(R.string.depart_time)) {
                    viewModel.setDepartureTime(date, datePosition, hour, minute)
                } else if (title == resources.getString(R.string.arr_time)) {
                    viewModel.setArrivalTime(date, datePosition, hour, minute)
                }
            }
        }
    }

    fun setupDialog(title: String, datePosition: Int, hour: Int, minute: Int) {

        val dialogTitle: TextView = dialogView.findViewById(R.id.dialog_title)
        dialogTitle.text = title

        timePicker.setIs24HourView(true)
        // A negative hour or minute leaves the picker's own default.
        if (hour > -1) timePicker.hour = hour
        if (minute > -1) timePicker.minute = minute

        datePicker.apply {
            // With no wrapping, scrolling stops at both ends, and value 3 shows thirtyDays[3].
            wrapSelectorWheel = false
            minValue = 0
            maxValue = 29
            displayedValues = thirtyDays
        }
        if (datePosition > -1) datePicker.value = datePosition

        (view?.findViewById<View>(R.id.cancel) as TextView).setOnClickListener {
            onCancelClick(it)
        }

        (view?.findViewById<View>(R.id.confirm) as TextView).setOnClickListener {
            onConfirmClick(title, it)
        }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(title: String, view: View) {
        // For example, position 2 sends thirtyDays[2] together with index 2.
        listener.onDateTimeSelected(
            title,
            thirtyDays[datePicker.value],
            timePicker.hour,
            timePicker.minute,
            datePicker.value
        )

        dismiss()
    }

    companion object {
        fun newInstance(
            title: String,
            selectedDateListPosition: Int,
            hour: Int,
            minute: Int
        ): JourneyTimeDialogFragment {
            val args = Bundle()
            val dialog = JourneyTimeDialogFragment()
            args.putString("title", title)
            args.putInt("datePosition", selectedDateListPosition)
            args.putInt("hour", hour)
            args.putInt("minute", minute)
            dialog.arguments = args

            return dialog
        }
    }
}
