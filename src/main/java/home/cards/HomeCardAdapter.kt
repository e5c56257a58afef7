/*
 * Drives the home screen's fixed card list. Each position is its own view type, so
 * onCreateViewHolder maps the position to a card option and inflates that card's layout. Line
 * status data arrives through two setters, which store it and rebind only the LineStatus position.
 * Edit mode decides whether cards are visible and clickable: enterEditMode allows layout again and
 * rebinds every card, while exitEditMode rebinds them as hidden and then freezes layout in a
 * posted task.
 */
package home.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import home.cards.CardOptions.CardOption
import app.res.AnimRes
import app.res.ResIdsOne
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineStatusEvent

class HomeCardAdapter(
    private val recyclerView: RecyclerView,
    private val cardNavigationListener: CardNavigationListener,
    hasPayment: Boolean,
    private val withPayment: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // Item ids are the positions, as getItemId shows, which holds because the options list is
        // fixed once the adapter is built.
        setHasStableIds(true)
    }

    var isEditMode = false
        private set

    /**
     * hasPayment picks which cards exist, while the separate withPayment flag is only handed to
     * the Journeys holder.
     */
    private val options: List<CardOption> = if (hasPayment) {
        CardOptions.WithPayment().optionList
    } else {
        CardOptions.WithoutPayment().optionList
    }

    private val optionCount = options.size

    /**
     * Starts as Offline with a ClearEvent until the setters supply data; both values go to the
     * LineStatus holder on every bind.
     */
    private var lineStatusCardState: LineStatusCardState = LineStatusCardState.Offline
    private var lineStatusViewState: LineStatusEvent = LineStatusEvent.ClearEvent

    fun exitEditMode() {
        isEditMode = false
        notifyDataSetChanged()
        // The check inside the posted task skips freezing layout if enterEditMode ran before the
        // task executed.
        recyclerView.post { if (!isEditMode) recyclerView.suppressLayout(true) }
    }

    fun setLineStatusViewState(value: LineStatusEvent) {
        lineStatusViewState = value
        // The ordinal equals the list position while options keep enum order; LineStatus is index
        // 2 in both lists.
        notifyItemChanged(CardOption.LineStatus.ordinal)
    }

    fun setLineStatusCardState(value: LineStatusCardState) {
        lineStatusCardState = value
        notifyItemChanged(CardOption.LineStatus.ordinal)
    }

    fun enterEditMode() {
        isEditMode = true
        recyclerView.suppressLayout(false)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = optionCount
    override fun getItemId(position: Int) = position.toLong()
    /**
     * Using the position as the view type gives every card its own type, so onCreateViewHolder can
     * index options by viewType.
     */
    override fun getItemViewType(position: Int) = position

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SearchViewHolder -> holder.bind()
            is BusesViewHolder -> holder.bind()
            is JourneysViewHolder -> holder.bind()
            is LineStatusViewHolder -> holder.bind(lineStatusCardState, lineStatusViewState)
        }

        // Outside edit mode a card is hidden and its click listener removed. In edit mode, clicks
        // go to the listener method for the option at this position.
        if (isEditMode) {
            holder.itemView.setOnClickListener {
                when (options[position]) {
                    CardOption.Search -> cardNavigationListener.onSearchClick(holder.itemView)
                    CardOption.Buses -> cardNavigationListener.onBusesClick(holder.itemView)
                    CardOption.LineStatus -> cardNavigationListener.onLineStatusClick(holder.itemView)
                    CardOption.Journeys -> cardNavigationListener.onJourneysClick(holder.itemView)
                }
            }
            // Only a card that was hidden fades in, so rebinding a card that is already visible
            // does not replay the animation.
            if (holder.itemView.visibility != View.VISIBLE) {
                holder.itemView.visibility = View.VISIBLE
                val animation = AnimationUtils.loadAnimation(holder.itemView.context, AnimRes.fadeIn)
                holder.itemView.startAnimation(animation)
            }
        } else {
            holder.itemView.setOnClickListener(null)
            holder.itemView.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (options[viewType]) {
            CardOption.Search -> SearchViewHolder(inflater.inflate(ResIdsOne.cardSearch, parent, false))
            CardOption.Buses -> BusesViewHolder(inflater.inflate(ResIdsOne.cardBuses, parent, false))
            CardOption.Journeys -> JourneysViewHolder(inflater.inflate(ResIdsOne.cardJourneys, parent, false), withPayment)
            CardOption.LineStatus -> LineStatusViewHolder(inflater.inflate(ResIdsOne.cardLineStatus, parent, false))
        }
    }
}
