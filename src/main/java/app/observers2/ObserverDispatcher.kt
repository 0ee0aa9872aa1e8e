/*
 * Watches a data source and, when a new value arrives, updates one of several screens. The integer
 * kind chosen at construction picks one branch: kind 0 passes a store filter to the filter screen;
 * kind 1 fills the item detail screen from an Item; kinds 2 to 5 hide an error view, animate the
 * map's location panel, refresh the favourites list and fill profile rows; any other kind opens a
 * chooser for an Intent. Every branch casts target and value without checking, so kind must match
 * both the target's class and the type the source emits, or the first change throws
 * ClassCastException. The dispatcher holds no state of its own; values it compares or sets, such
 * as lastValue on the map fragment or isInStock on the view model, live on the target.
 */
package app.observers2

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Paint
import android.telephony.PhoneNumberUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.biometric.UnitFormat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.support.TimeUtil.buildPickupLabel
import app.support.TimeUtil.daysUntil
import app.support.dpToPx
import app.support.TimeUtil.formatDate
import app.support.TimeUtil.formatLocalTime
import app.support.TimeUtil.formatPickupRange
import app.support.getItemDisplayName
import app.support.getItemStateText
import app.support.getItemStatusDrawable
import app.support.isNotEmpty
import app.support.hasStock
import app.support.isEmptyOrNull
import app.support.TimeUtil.isPastDue
import app.support.TimeUtil.isToday
import app.support.TimeUtil.isTomorrow
import app.support.loadCircleImage
import app.support.loadImage
import app.support.TimeUtil.parseUtcMillis
import app.support.setOnClick
import androidx.core.content.ContextCompat
import app.gateway.local.AppConfig
import app.discover.ui.ErrorViewFragment
import app.ui.fade.BrowseMapFragment
import app.favorites.FavoritesFragment
import app.favorites.FooterRefresher
import app.popup.BadgeView
import app.itemview.actions.AllergensClickListener
import app.itemview.actions.AddressClickListener
import app.itemview.actions.DescriptionLayoutListener
import app.itemview.actions.ViewClickListener
import app.itemview.animations.BottomNavLayoutListener
import app.itemview.animations.FavoriteChangedListener
import app.itemview.animations.FavoriteClickListener
import category.DietCategory
import category.ItemCategory
import com.app.tgtg.R
import com.app.tgtg.activities.filter.FilterActivity
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.main.fragments.favorites.ItemListView
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.trivia.ShareableTriviaActivity
import com.app.tgtg.customview.GenericErrorView
import com.app.tgtg.customview.MenuItemView
import com.app.tgtg.model.local.StoreFilter
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemState
import com.app.tgtg.model.remote.item.response.PackagingOptions
import com.app.tgtg.model.remote.item.response.PositiveRatingReasons
import com.app.tgtg.model.remote.payment.Price
import java.text.DecimalFormat
import java.util.Locale

/**
 * Observer shared by several screens; [kind] selects which handler runs for [target].
 */
class ObserverDispatcher(
  val target: Any,
  val kind: Int
) : Observer<Any?> {
  /**
   * Called with each emitted value; only the branch chosen by kind runs, and there is no
   * fallthrough between branches.
   */
  override fun onChanged(value: Any?) {
    when (kind) {
      // Kind 0 needs a non-null StoreFilter, because the non-null cast fails on null.
      0 -> {
        (target as FilterActivity).updateCategoryViews(value as StoreFilter)
      }
      1 -> {
        val activity = target as ItemViewActivity
        // The cast allows null, and a null emission returns at once, so the views keep whatever
        // the previous item put there.
        val item = value as Item?
        if (item == null) return
        val binding = activity.binding
        with(binding) {
          // hasStock chooses between the normal and sold-out layouts. The in-stock path restores
          // alpha 1.0 and a visible time row, so a restock after a sold-out emission undoes the
          // dimming and hiding done below.
          if (hasStock(item)) {
            priceLabel.text = getItemStateText(activity, item)
            priceLabel.background = getItemStatusDrawable(activity, item)
            activity.viewModel.isInStock = true
            coverImage.alpha = 1.0f
            timeInfoLayout.visibility = View.VISIBLE
          } else {
            // When sold out, the bottom nav is hidden first. A global layout listener that gets
            // the nav and this binding is then added, so it can act after the next layout pass,
            // and the nav's shadow and container are shown.
            activity.hideBottomNav()
            with(activity.binding) {
              bottomNav.viewTreeObserver.addOnGlobalLayoutListener(
                BottomNavLayoutListener(bottomNav, this)
              )
              bottomNavShadow.visibility = View.VISIBLE
              bottomNavLayout.visibility = View.VISIBLE
            }
            coverImage.alpha = 0.4f
            timeInfoLayout.visibility = View.GONE
            soldOutView.visibility = View.VISIBLE
            // The item is stored on the sold-out view first, because the let block below reads it
            // back from soldOutView.item.
            soldOutView.item = item
            soldOutView.item?.let { model ->
              soldOutView.binding.btnSoldOutAction.setOnClickListener(ViewClickListener(soldOutView, model, 0))
              // When a next sale start is known, isToday picks the "today" string and anything
              // else gets the "tomorrow" string, both filled with the local time. No other day is
              // told apart. With no start, the "unknown" text is shown.
              if (model.nextSalesWindowPurchaseStart.isNullOrEmpty().not()) {
                soldOutView.binding.tvNextSale.text =
                  if (isToday(model.nextSalesWindowPurchaseStart)) {
                    soldOutView.context.getString(R.string.item_view_sold_out_state_next_sale_time_today,
                      formatLocalTime(soldOutView.context, model.nextSalesWindowPurchaseStart))
                  } else {
                    soldOutView.context.getString(R.string.item_view_sold_out_state_next_sale_time_tomorrow,
                      formatLocalTime(soldOutView.context, model.nextSalesWindowPurchaseStart))
                  }
              } else {
                soldOutView.binding.tvNextSale.text =
                  soldOutView.context.getString(R.string.item_view_sold_out_state_next_sale_unknown)
              }
              // Inside the sold-out view, the favourite prompt shows only while the item is not
              // yet a favourite.
              soldOutView.binding.clSoldOutFavView.visibility = if (model.favorite) {
                View.GONE
              } else {
                View.VISIBLE
              }
            }
            // Favourite taps from the sold-out view go to the activity through
            // FavoriteClickListener.
            soldOutView.onFavoriteClick =
              FavoriteClickListener(activity)
          }
          // The cover and logo load in both stock states, after the stock-dependent changes above.
          activity.loadImage(
            item.information.coverPicture.currentUrl,
            coverImage)
          loadCircleImage(activity,
            item.logoPicture.currentUrl,
            ivStoreLogo)
          // The Elvis operator turns a null store name into an empty string for this field.
          tvStoreName.text = item.store.storeNameAndBranch ?: ""
          tvStoreNameBranch.text = item.store.storeNameAndBranch

          with(binding) {
            tvPickupTime.text =
              if (item.pickupInterval.intervalStart != null && !isPastDue(item.pickupInterval.intervalStart)) {
                activity.getString(R.string.discover_bucket_collection_in_certain_date).format(
                  daysUntil(parseUtcMillis(item.pickupInterval.intervalStart)))
              } else {
                getItemStateText(activity, item)
              }
            tvPickupTime.background = getItemStatusDrawable(activity, item)
            // Padding of 8 dp sideways and 4 dp vertically is set after the background. Assigning
            // a drawable background can replace a view's padding with the drawable's own.
            tvPickupTime.setPadding(8.dpToPx(), 4.dpToPx(), 8.dpToPx(), 4.dpToPx())

            newLabel.visibility = if (item.itemIsNew) View.VISIBLE else View.GONE
          }
          binding.favoriteButton.updateFavoriteIcon(item.favorite, false)
          // The listener goes on the view model's current item, which the !! requires to be
          // non-null when this runs. Favourite changes on that item then update this binding.
          activity.viewModel.item.value!!.setOnFavoriteChangedListener(FavoriteChangedListener(binding))
          tvTitle.text = getItemDisplayName(activity, item)

          with(binding) {
// Show price.
            tvPrice.text = UnitFormat.formatPrice(
              item.information.displayPrice,
              1)
            // The price colour follows stock: the dark brand green when in stock, gray when sold
            // out.
            tvPrice.setTextColor(ContextCompat.getColor(activity,
              if (hasStock(item)) {
                R.color.brand_green_dark
              } else {
                R.color.gray
              }))// Show original price if it is greater than zero.
            // The struck-through original price needs a non-null displayValue with non-zero
            // minorUnits. A value of 0 minor units hides the old-price view.
            if (item.information.displayValue != null && (item.information.displayValue as Price).minorUnits != 0) {
              tvOldPrice.text =
                UnitFormat.formatPrice(item.information.displayValue, 1)
              tvOldPrice.paintFlags = tvOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
              tvOldPrice.visibility = View.GONE
            }
          }
          with(binding) {
// Show/hide rating.
            if (item.information.averageOverallRating != null) {
              llRating.visibility = View.VISIBLE
              tvNoRating.visibility = View.GONE
              // The pattern "#.0" always prints one decimal and drops a leading zero, so 4.0 gives
              // "4.0" and 0.5 gives ".5".
              tvRating.text =
                DecimalFormat("#.0").format(item.information.averageOverallRating!!.rating)
              // The count is shown in parentheses; 12 ratings gives "(12)".
              tvRatingCount.text =
                "(" + item.information.averageOverallRating!!.ratingCount + ")"
            } else {
              llRating.visibility = View.GONE
              tvNoRating.visibility = View.VISIBLE
            }
          }
          // The margin params are read once, changed in either branch below and assigned back
          // afterwards, so the new margins take effect.
          val layoutParams = binding.timeInfoLayout.layoutParams as (ViewGroup.MarginLayoutParams)

// Show time/day of the pickup.
          with(binding) {
            // Shows the closed label when the state is INACTIVE_TODAY or either interval end is
            // missing. This path uses an 8 dp top margin, the open path 6 dp.
            if (item.itemState == ItemState.INACTIVE_TODAY || item.pickupInterval.intervalStart == null || item.pickupInterval.intervalEnd == null) {
              tvCollectTime.text = activity.getString(R.string.store_item_label_closed)
              collectText.visibility = View.GONE
              pickupDay.visibility = View.GONE
              layoutParams.setMargins(16.dpToPx(), 8.dpToPx(), 16.dpToPx(), 0.dpToPx())
            } else {
              collectText.visibility = View.VISIBLE
              pickupDay.visibility = View.VISIBLE
              tvCollectTime.text = formatPickupRange(activity, item.pickupInterval)
              // Checks today first, then tomorrow, and otherwise falls back to the date from
              // formatDate. intervalStart was checked for null in the condition above.
              pickupDay.text = when {
                isToday(item.pickupInterval.intervalStart!!) -> {
                  activity.getString(R.string.generic_collection_time_label_today)
                }
                isTomorrow(item.pickupInterval.intervalStart!!) -> {
                  activity.getString(R.string.generic_collection_time_label_tomorrow)
                }
                else -> formatDate(activity, item.pickupInterval.intervalStart!!)
              }
              layoutParams.setMargins(16.dpToPx(), 6.dpToPx(), 16.dpToPx(), 0.dpToPx())
            }
          }
          // Setting the params again requests a layout with the margins chosen above.
          binding.timeInfoLayout.layoutParams = layoutParams

// Populate module views and set listeners
          binding.contentContainer.contentDescription = activity.viewModel.item.value?.let { viewModelItem ->
            ("${viewModelItem.store.storeNameAndBranch.orEmpty()}... " +
              "${getItemDisplayName(activity, viewModelItem)}... " +
              "${getItemStateText(activity, viewModelItem)}... " +
              "${
                buildPickupLabel(activity,
                  viewModelItem.pickupInterval,
                  viewModelItem.itemState,
                  false)
              }... " +
              "${String.format(activity.getString(R.string.voice_over_sale_price),
                UnitFormat.formatPrice(viewModelItem.information.displayPrice, 1))}... " +
              "${
                String.format(activity.getString(R.string.voice_over_regular_value),
                  UnitFormat.formatPrice(viewModelItem.information.displayValue,
                    1))
              }... ").also { Log.d("ItemViewPresenter", "builder: $it") }
          } ?: " "

//////////////////////////////////////////////////////////////////////////////////////////////////
// Address module
//////////////////////////////////////////////////////////////////////////////////////////////////
          binding.addressModule.apply {
            // Each module gets the item before its listeners are set, and the listener receives
            // the module itself so it can read that item.
            this.item = item
            this.binding.tvAddress.text = item.pickupLocation.address.streetAddress
            this.binding.storeInfoLayout.setOnClick(AddressClickListener(this))
          }

////////////////////////////////////////////////////////////////////////////////////////////////////
// Description module
////////////////////////////////////////////////////////////////////////////////////////////////////
          binding.descriptionModule.apply descriptionModule@{
            this.item = item
            this.binding.apply {
              // An empty or null description shows only the title container. Otherwise the
              // dropdown shows the body text, and a layout listener gets the module and this
              // binding so it can act once the body has been measured.
              if (isEmptyOrNull(item.information.description)) {
                titleContainer.visibility = View.VISIBLE
                dropdownContainer.visibility = View.GONE
              } else {
                titleContainer.visibility = View.GONE
                dropdownContainer.visibility = View.VISIBLE
                body.text = item.information.description
                this@descriptionModule.viewTreeObserver.addOnGlobalLayoutListener(
                  DescriptionLayoutListener(
                    this@descriptionModule,
                    this@descriptionModule,
                    this))
              }
              // The badge box is cleared first, so a repeat emission does not stack a second set
              // of badges.
              dietCategoryBox.removeAllViews()
              // Item category is matched by enum name, ignoring case.
              val itemCategoryName = item.information.itemCategory
              // The match ignores case, so "meal" or "Meal" both give MEAL. A null or unknown name
              // gives null, which leads to an empty label and no badge.
              val category = if (itemCategoryName != null) {
                ItemCategory.values().firstOrNull { itemCategoryName.equals(it.name, ignoreCase = true) }
              } else {
                null
              }
              // Only MEAL, GROCERIES and BAKED_GOODS have labels; every other result gives an
              // empty string.
              val itemCategory = when (category) {
                ItemCategory.MEAL -> context.getString(R.string.generic_category_meals)
                ItemCategory.GROCERIES -> context.getString(R.string.generic_category_groceries)
                ItemCategory.BAKED_GOODS -> context.getString(R.string.generic_category_baked_goods)
                else -> ""
              }
              // Only the first diet category is shown.
              var dietCategory = ""
              if (isNotEmpty(item.information.dietCategories)) {
                // Only index 0 of dietCategories is looked at. VEGETARIAN and VEGAN get labels;
                // any other name, or null, leaves the string empty.
                val dietName = item.information.dietCategories!![0]
                val diet = if (dietName != null) {
                  DietCategory.values().firstOrNull { dietName.equals(it.name, ignoreCase = true) }
                } else {
                  null
                }
                when (diet) {
                  DietCategory.VEGETARIAN -> dietCategory = context.getString(R.string.generic_preference_vegetarian)
                  DietCategory.VEGAN -> dietCategory = context.getString(R.string.generic_preference_vegan)
                  else -> {
                  }
                }
              }
              // Each non-blank label becomes one badge. For example, MEAL with a vegan first diet
              // gives two badges. With neither label, the box is hidden.
              if (itemCategory.isNotBlank()) dietCategoryBox.addView(createBadgeView(itemCategory))
              if (dietCategory.isNotBlank()) dietCategoryBox.addView(createBadgeView(dietCategory))
              if (itemCategory.isBlank() && dietCategory.isBlank()) dietCategoryBox.visibility =
                View.GONE
              ////////////////////////////////////////////////////////////////////////////////////
              //// Set content description for accessibility
              ////////////////////////////////////////////////////////////////////////////////////
              descriptionLayout.contentDescription =
                "${resources.getString(R.string.item_view_description_title)}... ${item.information.description}"
              // The allergens button listener gets the description module, as the address listener
              // got its module.
              allergensBtn.setOnClick(AllergensClickListener(this@descriptionModule))
            }
          }

////////////////////////////////////////////////////////////////////////////////////////////////////
// Average overall rating module
////////////////////////////////////////////////////////////////////////////////////////////////////
          binding.ratingModule.apply {
            this.item = item
            this.binding.apply {
              // With no average rating, the holder list is cleared and gets one "not enough
              // ratings" badge with index 0.
              if (item.information.averageOverallRating == null) {
                badgeHolderList.removeAllViews()
                badgeHolderList.addView(BadgeView(context,
                  R.drawable.ic_icons_ratings_not_enough,
                  context.getString(R.string.item_view_item_badge_none_title),
                  context.getString(R.string.item_view_item_badge_none_description),
                  0))
                badgeHolderList.visibility = View.VISIBLE
              } else {
                // With a rating, the containers are shown and the value is printed over five, so
                // 4.0 becomes "4.0 / 5.0".
                ratingModuleContainer.visibility = View.VISIBLE
                ratingExplainer.visibility = View.VISIBLE
                storeRatingContainer.visibility = View.VISIBLE
                rating.text =
                  DecimalFormat("#.0").format(item.information.averageOverallRating!!.rating) + " / 5.0"
                if (isNotEmpty(item.information.positiveRatingReasons)) {
                  // i goes up for every reason, including ones that match no case below. A badge's
                  // index is therefore its reason's 1-based position in the list; for [other,
                  // GREAT_VALUE] the value badge gets 2.
                  var i = 1
                  item.information.positiveRatingReasons?.forEach {
                    // Reasons are uppercased in the default locale and compared with the enum
                    // names, so lower-case reasons still match.
                    when (it.uppercase(Locale.getDefault())) {
                      PositiveRatingReasons.POSITIVE_FEEDBACK_GREAT_VALUE.name -> {
                        // Badges go into the module's badges list, not straight into a view; they
                        // are attached further down.
                        badges.add(BadgeView(context,
                          R.drawable.ic_icons_ratings_great_value,
                          context.getString(R.string.item_view_item_badge_value_title),
                          i))
                      }
                      PositiveRatingReasons.POSITIVE_FEEDBACK_GREAT_QUANTITY.name -> {
                        badges.add(BadgeView(context,
                          R.drawable.ic_icons_ratings_great_amount_food,
                          context.getString(R.string.item_view_item_badge_amount_title),
                          i))
                      }
                      PositiveRatingReasons.POSITIVE_FEEDBACK_DELICIOUS_FOOD.name -> {
                        badges.add(BadgeView(context,
                          R.drawable.ic_icons_ratings_delicious_food,
                          context.getString(R.string.item_view_item_badge_delicious_title),
                          i))
                      }
                      PositiveRatingReasons.POSITIVE_FEEDBACK_FRIENDLY_STAFF.name -> {
                        badges.add(BadgeView(context,
                          R.drawable.ic_icons_ratings_friendly_staff,
                          context.getString(R.string.item_view_item_badge_friendly_staff_title),
                          i))
                      }
                      PositiveRatingReasons.POSITIVE_FEEDBACK_GREAT_VARIETY.name -> {
                        badges.add(BadgeView(context,
                          R.drawable.ic_icons_ratings_variety_of_food,
                          context.getString(R.string.item_view_item_badge_variety_title),
                          i))
                      }
                      PositiveRatingReasons.POSITIVE_FEEDBACK_QUICK_COLLECTION.name -> {
                        badges.add(BadgeView(context,
                          R.drawable.ic_icons_ratings_quick_collection,
                          context.getString(R.string.item_view_item_badge_quick_collection_title),
                          i))
                      }
                    }
                    i++
                  }
                }

                // Counts of zero or less are treated as 1, which picks the singular strings. Zero
                // ratings over 3 months gives the "1 rating, multiple months" text filled with
                // "3".
                val ratingCount = if (item.information.averageOverallRating!!.ratingCount > 0) {
                  item.information.averageOverallRating!!.ratingCount
                } else {
                  1
                }
                val monthCount = if (item.information.averageOverallRating!!.monthCount > 0) {
                  item.information.averageOverallRating!!.monthCount
                } else {
                  1
                }
                // One of four explainer strings is chosen by whether each count is exactly 1. For
                // example, 25 ratings over 6 months uses the plural-plural string filled with "25"
                // and "6".
                if (ratingCount == 1) {
                  if (monthCount == 1) {
                    ratingExplainer.text =
                      context.getString(R.string.item_view_item_badge_explainer_1_rating_1_month)
                  } else {
                    ratingExplainer.text =
                      String.format(context.getString(R.string.item_view_item_badge_explainer_1_rating_multiple_months),
                        monthCount.toString())
                  }
                } else {
                  if (monthCount == 1) {
                    ratingExplainer.text =
                      String.format(context.getString(R.string.item_view_item_badge_explainer_multiple_ratings_1_month),
                        ratingCount.toString())
                  } else {
                    ratingExplainer.text =
                      String.format(context.getString(R.string.item_view_item_badge_explainer_multiple_ratings_multiple_months),
                        ratingCount.toString(),
                        monthCount.toString())
                  }
                }
                // The full badge row appears only when at least three badges were collected, and
                // only the first three are attached. A badge with a parent is first removed from
                // badgeHolderListFull, because addView throws for a child that already has a
                // parent.
                if (badges.isNotEmpty() && badges.size >= 3) {
                  badgeHolderListFull.visibility = View.VISIBLE
                  badges.take(3).forEach { badge ->
                    if (badge.parent != null) badgeHolderListFull.removeView(badge)
                    badgeHolderListFull.addView(badge)
                  }
                }
              }
            }
          }
//////////////////////////////////////////////////////////////////////////////////////////////////
// Packaging instructions module
//////////////////////////////////////////////////////////////////////////////////////////////////
          with(binding.packagingModule) {
            this.item = item
            with(this.binding) {
              // UNKNOWN hides the module. Each other listed option sets its own text. The two
              // additional-charge options use getText, which keeps any styling in the resource.
              // Null or any other value leaves the module unchanged.
              when (item.information.packagingOption) {
                PackagingOptions.UNKNOWN -> container.visibility = View.GONE
                PackagingOptions.CANT_BRING_ANYTHING -> description.text =
                  context.getString(R.string.item_view_directions_packaging_cant_bring_anything)
                PackagingOptions.BAG_ALLOWED -> description.text =
                  context.getString(R.string.item_view_directions_packaging_bag_allowed)
                PackagingOptions.MUST_BRING_BAG -> description.text =
                  context.getString(R.string.item_view_directions_packaging_must_bring_bag)
                PackagingOptions.MUST_BRING_PACKAGING -> description.text =
                  context.getString(R.string.item_view_directions_packaging_must_bring_packaging)
                PackagingOptions.ADDITIONAL_CHARGES_MAY_APPLY -> description.text =
                  context.getText(R.string.item_view_packaging_additional_charge_description)
                PackagingOptions.ADDITIONAL_CHARGES_MANDATED -> description.text =
                  context.getText(R.string.item_view_packaging_additional_mandated_charge_description)
                else -> {
                }
              }
            }
          }
        }
      }
      2 -> {
        // Kind 2 acts only on an explicit false; true and null leave the error view as it is.
        if ((value as Boolean?) == false) {
          (target as ErrorViewFragment).apply {
            hideErrorState()
            // Looks up the error view and then a ConstraintLayout with the same id inside it, and
            // hides that. The !! throws if the fragment has no view yet.
            view?.findViewById<GenericErrorView>(R.id.errorView)!!.findViewById<ConstraintLayout>(
              R.id.errorView).visibility = View.GONE
          }
        }
      }
      3 -> {
        (target as BrowseMapFragment).apply {
          (value as Boolean?).let {
            // The previous value kept on the fragment makes only real changes animate, so
            // repeating the same value does nothing.
            if (lastValue != it) {
              val locationLayout = view?.findViewById<View>(R.id.locationLayout)
              // true moves the location layout up by translationOffset and false moves it down by
              // the same amount, over 500 ms. With auto-cancel, starting this animator cancels a
              // running one on the same property, so quick toggles do not fight. A null value
              // throws at the !!.
              ObjectAnimator.ofFloat(locationLayout,
                "translationY",
                if (it!!) -translationOffset else translationOffset).also { animator ->
                animator.setAutoCancel(true)
                animator.duration = 500L
              }.start()
              // Only true hides the item list, setting its alpha to 0 and making it GONE; false
              // does not show it again here.
              if (it) {
                view?.findViewById<RecyclerView>(R.id.itemList)!!.alpha = 0f
                view?.findViewById<RecyclerView>(R.id.itemList)!!.visibility = View.GONE
              }
              // Stored after the animation starts, so the next emission compares against this
              // value.
              lastValue = it
            }
          }
        }
      }
      // Kind 4 needs a non-null list. The unchecked cast only checks that it is a List, not what
      // it holds.
      4 -> {
        val fragment = target as FavoritesFragment
        @Suppress("UNCHECKED_CAST")
        val result = value as List<Item>
        // The pull-to-refresh spinner is stopped before the early return, so it stops even when
        // there is nothing new to show.
        fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing =
          false
        // Returns only when both the new result and the list on screen are empty. An empty result
        // while items are on screen goes on and replaces them through setItems.
        if (result.isEmpty() && fragment.view?.findViewById<ItemListView>(R.id.itemListView)!!.itemCount == 0) {
          return
        }
        fragment.view?.findViewById<ItemListView>(R.id.itemListView)!!.apply {
          isLoading = false
          setItems(result)
          visibility = View.VISIBLE
          // The footer refresher runs right away on this thread with the list and 0, after the new
          // items are set.
          FooterRefresher(this, 0).run()
        }
        // The empty state is hidden and the list and title are shown; then the progress indicator
        // is turned off.
        fragment.view?.findViewById<View>(R.id.emptyState)!!.visibility = View.GONE
        fragment.view?.findViewById<ItemListView>(R.id.itemListView)!!.visibility = View.VISIBLE
        fragment.view?.findViewById<TextView>(R.id.tvTitle)!!.visibility = View.VISIBLE
        fragment.showProgress(false)
      }
      5 -> {
        (target as ProfileActivity).apply {
          // Kind 5 only checks that the value is non-null; every row below is read from
          // viewModel.userData, not from value.
          if (value != null) {
            findViewById<TextView>(R.id.tvVersion).text = "22.3.2 (718)"
            // A null or blank name shows the "optional" string, lowercased, in parentheses.
            findViewById<MenuItemView>(R.id.miName).subTitle?.text =
              if (viewModel.userData.value?.name.isNullOrBlank()) ("(" + resources.getString(R.string.profile_edit_name_optional).lowercase(Locale.getDefault()) + ")") else viewModel.userData.value?.name
            findViewById<MenuItemView>(R.id.miEmail).subTitle?.text = viewModel.userData.value?.email
            // A null number gives an empty row. Otherwise "+" is stripped from the country code
            // (the user's own, or the suggested one from AppConfig) and from the number, and one
            // "+" is put back in front. So "+45" and "12345678" become "+4512345678", which
            // PhoneNumberUtils then formats with the user's country code as the default region.
            findViewById<MenuItemView>(R.id.miPhoneNumber).subTitle?.text = if (viewModel.userData.value?.phoneNumber == null) "" else PhoneNumberUtils.formatNumber(
              "+${(if (viewModel.userData.value?.phoneCountryCode != null) viewModel.userData.value?.phoneCountryCode else AppConfig.instance
                .settings.phoneCountryCodeSuggestion)?.replace("+", "") ?: ""}${
                viewModel.userData.value?.phoneNumber!!.replace("+",
                  "")
              }",
              viewModel.userData.value?.countryCode
            )
            // The country name comes from a Locale built from the stored ISO code. Any exception
            // falls back to the "country unknown" string.
            findViewById<MenuItemView>(R.id.miCountry).subTitle?.text = try {
              Locale("",
                AppConfig.instance.userData.countryIso).displayCountry
            } catch (e: Exception) {
              getString(R.string.country_unknown)
            }
          }
        }
      }
      else -> {
        (target as ShareableTriviaActivity).apply {
          // Any kind other than 0 to 5 lands here and expects a ShareableTriviaActivity and an
          // Intent. The chooser has an empty title, and its result comes back to the activity's
          // onActivityResult with the request code given here.
          startActivityForResult(Intent.createChooser(value as Intent?, ""), 123)
        }
      }
    }
  }
}
