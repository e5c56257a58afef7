/*
 * Shows a frameless dialog with a ViewPager2 carousel of promoted places, built from a list and a
 * start index passed through the fragment arguments. onCreateView reads those arguments, and
 * onViewCreated wires up the adapter, the start page, image prefetching and the gestures. When
 * paging settles after a swipe, Glide preloads the images of the page now shown. A place tap or a
 * vertical swipe opens that place's article dialog and logs an analytics event through the host
 * SearchActivity, and the host is told when this fragment detaches.
 */
package cyrarel

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_DRAGGING
import androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_IDLE
import androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_SETTLING
import app.analytics.event.PlacesArticleEvent
import app.articles.PromotedPlaceCarouselAdapter
import app.linestatus.colors.CarouselPageTransformer
import logging.Logger
import app.res.DialogStyles
import app.ui.binding.PromotedPlaceCoverBinding
import app.ui.imageUrlsOf
import com.bumptech.glide.Glide
import kotlin.math.abs
import uk.gov.valbelix.tflgo.entities.meltevia.ArticleComponent
import uk.gov.valbelix.tflgo.entities.meltevia.PromotedPlace
import uk.gov.valbelix.tflgo.view.ui.search.SearchActivity

class PromotedPlaceCoverFragment : DialogFragment() {

  private var initialPosition = 0
  private lateinit var promotedPlaceItemList: List<PromotedPlace>
  /**
   * Set when a drag or settle begins and cleared once the idle state has prefetched, so each
   * finished swipe prefetches once.
   */
  private var swiping = false
  private lateinit var binding: PromotedPlaceCoverBinding
  /**
   * Assigned only when the host is a SearchActivity, but onDetach calls it every time, so the
   * fragment must be hosted by that activity.
   */
  lateinit var listener: PromotedPlaceCoverListener

  interface PromotedPlaceCoverListener {
    fun onDetached()
  }

  companion object {
    private const val ARG_PLACE_ITEMS = "ARG_PLACE_ITEMS"
    private const val ARG_PLACE_POSITION = "ARG_PLACE_POSITION"

    fun newInstance(position: Int, promotedPlace: List<PromotedPlace>) =
        PromotedPlaceCoverFragment().apply {
          arguments = Bundle().apply {
            // The list is copied into an ArrayList because a Bundle needs a Serializable value.
            putSerializable(
                ARG_PLACE_ITEMS,
                ArrayList(promotedPlace)
            )
            putInt(ARG_PLACE_POSITION, position)
          }
          // The style is set here, before the dialog is created, so that it takes effect.
          setStyle(DialogFragment.STYLE_NO_FRAME, DialogStyles.coverDialogTheme)
        }
  }

  private fun openPromotedArticles(
      title: String,
      subtitle: String,
      promotedPlaceArticle: ArrayList<ArticleComponent>
  ) {
    val articleFragment = MelteViaFragment.newInstance(
        title,
        subtitle,
        promotedPlaceArticle
    )

    // Joins every Title component with joinToString's default ", ". For example, titles "A" and
    // "B" give "A, B", and an article with no titles gives "".
    val articleTitle = promotedPlaceArticle
        .filterIsInstance<ArticleComponent.Title>()
        .joinToString { it.title }

    (activity as SearchActivity).analyticsTracker().logEvent(
        PlacesArticleEvent(
            placeTitle = title,
            placeSubtitle = subtitle,
            locations = articleTitle
        )
    )

    // Shown on the activity's fragment manager, so the article dialog does not belong to this
    // cover.
    articleFragment.show(requireActivity().supportFragmentManager, null)
  }

  private fun prefetchArticleImages(promotedPlace: PromotedPlace) {
    val urls = promotedPlace.imageUrlsOf()

    // DATA caches the downloaded source on disk, and preload fetches it without showing it, so the
    // article can open from the cache.
    urls.forEach { url ->
      Glide.with(this)
          .load(url)
          .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
          .preload()
    }

    Logger.log("Prefetched article images for " +
        "promoted place: ${promotedPlace.cardTitle}")
  }


  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (context is SearchActivity) {
      listener = context
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    binding = PromotedPlaceCoverBinding.inflate(layoutInflater)
    // Throws if the fragment was built without arguments, so newInstance is the expected way in.
    initialPosition = arguments!!.getInt(ARG_PLACE_POSITION)
    val args = arguments
    val items = if (args != null) {
      // API 33 added the typed getSerializable, and older versions use the untyped call with a
      // safe cast.
      if (Build.VERSION.SDK_INT >= 33) {
        args.getSerializable(ARG_PLACE_ITEMS, ArrayList::class.java)
      } else {
        args.getSerializable(ARG_PLACE_ITEMS) as? ArrayList<*>
      }
    } else {
      null
    }
    // An unchecked cast: the element types are not checked here, only when the items are used.
    promotedPlaceItemList = items as List<PromotedPlace>

    return binding.root
  }

  override fun onDetach() {
    super.onDetach()
    listener.onDetached()
  }

  override fun onStart() {
    super.onStart()
    dialog?.window?.setWindowAnimations(DialogStyles.coverWindowAnimation)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val articlesAdapter = PromotedPlaceCarouselAdapter(this)
    articlesAdapter.submitList(promotedPlaceItemList)

    val viewPager = binding.promotedPlaceCoverViewPager
    viewPager.setPageTransformer(CarouselPageTransformer())
    viewPager.adapter = articlesAdapter

    // Start near the middle of the looping adapter, on the requested place
    val middle = articlesAdapter.itemCount / 2
    // The start page is a whole number of list cycles plus the start index, so page modulo size is
    // initialPosition. For example, 100 adapter items and 3 places give middle 50, cycles 16 and
    // page 48 + initialPosition. An empty list would divide by zero.
    val cycles = middle / promotedPlaceItemList.size
    viewPager.setCurrentItem(
        cycles * promotedPlaceItemList.size + initialPosition,
        false
    )

    prefetchArticleImages(
        promotedPlaceItemList[initialPosition % promotedPlaceItemList.size]
    )

    articlesAdapter.listener = object : PromotedPlaceCarouselAdapter.PlaceListener {
      override fun onPlaceSelected(
          title: String,
          subtitle: String,
          promotedPlaceArticle: ArrayList<ArticleComponent>
      ) {
        openPromotedArticles(title, subtitle, promotedPlaceArticle)
      }
    }

    viewPager.registerOnPageChangeCallback(
        object : ViewPager2.OnPageChangeCallback() {
          override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            when (state) {
              SCROLL_STATE_DRAGGING,
              SCROLL_STATE_SETTLING -> {
                swiping = true
              }

              SCROLL_STATE_IDLE -> {
                if (swiping) {
                  val realPos = viewPager.currentItem
                  // Maps the looping page back to the list. For example, page 49 with 3 places
                  // gives index 1.
                  val realIndex = realPos % promotedPlaceItemList.size
                  val place = promotedPlaceItemList[realIndex]

                  prefetchArticleImages(place)
                  swiping = false
                }
              }
            }
          }
        })

    // These locals are captured by the touch lambda, so the values from ACTION_DOWN are still
    // there at ACTION_UP.
    var x1 = 0f
    var y1 = 0f
    var t1 = 0L
    var x2 = 0f
    var y2 = 0f
    var t2 = 0L

    // Swipe up opens the current place's article, swipe down closes the cover
    viewPager.getChildAt(0).setOnTouchListener { _, event ->
      when (event.action) {
        MotionEvent.ACTION_DOWN -> {
          x1 = event.x
          y1 = event.y
          t1 = System.currentTimeMillis()
          return@setOnTouchListener true
        }

        MotionEvent.ACTION_UP -> {
          x2 = event.x
          y2 = event.y
          t2 = System.currentTimeMillis()
          // An upward move of over 150 px, a sideways drift under 150 px and a press longer than
          // 150 ms. For example, going from y=800 to y=600 with x drift 40 over 300 ms opens the
          // article.
          if (y1 > y2 && y1 - y2 > 150f &&
              abs(x2 - x1) < 150f && t2 - t1 > 150L) {

            val pos = viewPager.currentItem
            val place = promotedPlaceItemList[pos % promotedPlaceItemList.size]

            openPromotedArticles(
                place.coverTitle,
                place.coverSubtitle,
                place.article
            )
            return@setOnTouchListener true
          }
          // The same limits for a downward move, which closes the cover.
          if (y2 - y1 > 150f && abs(x2 - x1) < 150f && t2 - t1 > 150L) {
            dismiss()
            return@setOnTouchListener true
          }
        }
      }
      // Move events, and any release that fails both tests, return false.
      return@setOnTouchListener false
    }
  }
}
