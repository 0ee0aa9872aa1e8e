/*
 * Lets the user edit a store filter (hide sold-out, a single diet, any set of item categories and
 * a collection time window) held in a FilterViewModel, then returns to the caller. onCreate loads
 * the stored filter into a new view model and builds each item view with its checked state read
 * from that filter. Clicks change viewModel.filter in place and redraw their section. The view
 * model's LiveData also trigger redraws, and those observers re-read viewModel.filter rather than
 * the emitted value. Confirming saves the filter through LoginStatus and returns RESULT_OK, while
 * close or back returns RESULT_CANCELED without saving.
 */
package com.app.tgtg.activities.filter

import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import app.base.BaseActivity
import category.DietCategory
import category.ItemCategory
import com.app.tgtg.R
import com.app.tgtg.model.local.StoreFilter
import app.gateway.local.LoginStatus
import observers.CategoryItemView
import observers.DietItemView
import observers.FilterViewModel
import app.support.setOnClick

class FilterActivity : BaseActivity() {
    /**
     * Resolved lazily on first access from this activity's view model store with the default
     * factory, so the same instance, and its edited filter, survives configuration changes.
     */
    val viewModel: FilterViewModel by ViewModelLazy(
            FilterViewModel::class, ViewModelStoreGetter(this), DefaultFactoryGetter(this)
    )

    /**
     * These and the category views below are assigned only in onCreate, so the update methods must
     * not run before them.
     */
    lateinit var none: DietItemView
    lateinit var vegetarian: DietItemView
    lateinit var vegan: DietItemView

    lateinit var showAll: CategoryItemView
    lateinit var meals: CategoryItemView
    lateinit var bread: CategoryItemView
    lateinit var groceries: CategoryItemView
    lateinit var other: CategoryItemView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.filter_view)

        // This must run before any view is built, because every initial checked state below is
        // read from viewModel.filter.
        // A retained view model already holds the edited filter, so the stored one is loaded only
        // when the view model is new.
        if (lastNonConfigurationInstance == null) {
            viewModel.filter = LoginStatus.filterStorage.load()
        }

        // Hide Sold Out
        findViewById<AppCompatCheckBox>(R.id.cbHideSoldOut).apply {
            isChecked = viewModel.filter.hideSoldOut
            // The listener passes the new state to the view model instead of writing
            // filter.hideSoldOut here.
            setOnCheckedChangeListener { button, checked -> viewModel.setFilterRemoveSoldOut(checked) }
        }

        // Diet Preferences
        none = DietItemView(
                this, R.string.filter_item_diet_preferences_default, -1,
                !(viewModel.filter.diets.contains(DietCategory.VEGETARIAN) || viewModel.filter.diets.contains(DietCategory.VEGAN))
        )
        // Passing null clears every diet, which leaves this "none" entry as the active one.
        none.setOnClick { onDietClicked(null) }

        vegetarian = DietItemView(
                this, R.string.generic_preference_vegetarian, R.drawable.ic_filter_vegetarian,
                viewModel.filter.diets.contains(DietCategory.VEGETARIAN)
        )
        vegetarian.setOnClick { onDietClicked(DietCategory.VEGETARIAN) }

        vegan = DietItemView(
                this, R.string.generic_preference_vegan, R.drawable.ic_filter_vegan,
                viewModel.filter.diets.contains(DietCategory.VEGAN)
        )
        vegan.setOnClick { onDietClicked(DietCategory.VEGAN) }

        findViewById<LinearLayout>(R.id.dietPreferenceContent).apply {
            addView(none)
            addView(vegetarian)
            addView(vegan)
        }

        // Category
        showAll =
                CategoryItemView(this, ItemCategory.SHOW_ALL, -1, viewModel.filter.categories.isEmpty())
        // No categories selected means no category restriction, which is why showAll is drawn
        // active exactly when the set is empty.
        showAll.setOnClick {
            viewModel.filter.categories.clear()
            updateCategoryViews(viewModel.filter)
        }

        meals = CategoryItemView(
                this, ItemCategory.MEAL, R.drawable.ic_filter_meals,
                viewModel.filter.categories.contains(ItemCategory.MEAL)
        )
        meals.setOnClick { onCategoryClicked(meals) }

        bread = CategoryItemView(
                this, ItemCategory.BAKED_GOODS, R.drawable.ic_filter_croissant,
                viewModel.filter.categories.contains(ItemCategory.BAKED_GOODS)
        )
        bread.setOnClick { onCategoryClicked(bread) }

        groceries = CategoryItemView(
                this, ItemCategory.GROCERIES, R.drawable.ic_filter_groceries,
                viewModel.filter.categories.contains(ItemCategory.GROCERIES)
        )
        groceries.setOnClick { onCategoryClicked(groceries) }

        other = CategoryItemView(
                this, ItemCategory.OTHER, R.drawable.ic_filter_other,
                viewModel.filter.categories.contains(ItemCategory.OTHER)
        )
        other.setOnClick { onCategoryClicked(other) }

        findViewById<LinearLayout>(R.id.categoryContent).apply {
            addView(showAll)
            addView(meals)
            addView(bread)
            addView(groceries)
            addView(other)
        }

        // collection time
        updateCollectionTime(viewModel.filter)
        findViewById<TextView>(R.id.collectionTimeFrame).setOnClick { viewModel.toogleTimeFrameExpanded() }
        findViewById<ImageView>(R.id.clearCollectionTime).setOnClick { viewModel.clearCollectionTime() }

        // live data
        viewModel.getCollectionTime().observe(this,
                Observer { filter ->
                    updateCollectionTime(filter)
                }
        )
        // The emitted value is ignored and the whole section is redrawn from viewModel.filter,
        // which keeps the views in step with the object the click handlers edit.
        viewModel.getCategories().observe(this,
                Observer { categories ->
                    updateCategoryViews(viewModel.filter)
                }
        )
        viewModel.getDiets().observe(this,
                Observer { categories ->
                    updateDietViews(viewModel.filter)
                }
        )
        viewModel.getHideSoldOut().observe(this,
                Observer { value ->
                    updateHideSoldOutCheckbox(viewModel.filter)
                }
        )

        // Registered through addDisposable so the subscription is tied to this activity; each
        // emission makes the collection time frame visible.
        addDisposable(
                marginEmmitter.subscribe {
                    findViewById<TextView>(R.id.collectionTimeFrame).visibility = View.VISIBLE
                }
        )

        // buttons
        findViewById<Button>(R.id.btnPositive).setOnClick { finishWithResult(true) }
        findViewById<TextView>(R.id.clearButton).setOnClick {
            // The filter is replaced with a new object rather than emptied field by field, so each
            // section is then redrawn from it directly.
            viewModel.filter = StoreFilter(false)
            updateHideSoldOutCheckbox(viewModel.filter)
            updateCategoryViews(viewModel.filter)
            updateDietViews(viewModel.filter)
            updateCollectionTime(viewModel.filter)
        }
        findViewById<ImageButton>(R.id.closeButton).setOnClick {
            finishWithResult(false)
        }

        Analytics.trackScreen(AnalyticsEvent.SCREEN_FILTER)
    }

    // Toggles the item's category in the current filter
    fun onCategoryClicked(item: CategoryItemView) {
        if (viewModel.filter.categories.contains(item.category)) {
            viewModel.filter.categories.remove(item.category)
        } else {
            viewModel.filter.categories.add(item.category)
        }
        updateCategoryViews(viewModel.filter)
    }

    // Only one diet can be selected; null selects none
    fun onDietClicked(diet: DietCategory?) {
        // Clearing before adding keeps at most one diet in the set.
        viewModel.filter.diets.clear()
        if (diet != null) {
            viewModel.filter.diets.add(diet)
        }
        updateDietViews(viewModel.filter)
    }

    fun updateHideSoldOutCheckbox(filter: StoreFilter) {
        findViewById<AppCompatCheckBox>(R.id.cbHideSoldOut).isChecked = filter.hideSoldOut
    }

    /**
     * Back counts as a cancel, so edits made here are not written to storage.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishWithResult(false)
    }

    /**
     * Only the save path writes the filter. A cancel leaves the stored filter as it was, while the
     * view model's copy is simply discarded with the activity.
     */
    fun finishWithResult(save: Boolean) {
        val intent = Intent()
        if (save) {
            LoginStatus.saveFilter(viewModel.filter)
            setResult(RESULT_OK, intent)
        } else {
            setResult(RESULT_CANCELED, intent)
        }
        this.finish()

        // Called after finish so that this activity's exit uses the slide-out animation.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom)
    }

    fun updateCollectionTime(filter: StoreFilter) {
        // Times are compared in minutes since midnight; the default window is 0 to 1440. Example:
        // 00:00 to 24:00 gives 0 and 1440, so the default text shows and the clear icon is hidden,
        // while 00:00 to 23:59 gives 1439 and the formatted range is shown.
        if (filter.fromHour * 60 + filter.fromMinute == 0 && filter.toHour * 60 + filter.toMinute == (24 * 60)) {
            findViewById<TextView>(R.id.collectionTime).text =
                    resources.getString(R.string.filter_collection_time_default)
            findViewById<ImageView>(R.id.clearCollectionTime).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.collectionTime).text =
                    filter.formatTimeRange(DateFormat.is24HourFormat(this)).text
            findViewById<ImageView>(R.id.clearCollectionTime).visibility = View.VISIBLE
        }
    }

    fun updateCategoryViews(filter: StoreFilter) {
        // Each view's active state is derived only from the filter passed in, so calling this
        // again with the same filter changes nothing.
        showAll.setActive(filter.categories.isEmpty())
        meals.setActive(filter.categories.contains(ItemCategory.MEAL))
        bread.setActive(filter.categories.contains(ItemCategory.BAKED_GOODS))
        groceries.setActive(filter.categories.contains(ItemCategory.GROCERIES))
        other.setActive(filter.categories.contains(ItemCategory.OTHER))
    }

    fun updateDietViews(filter: StoreFilter) {
        // "None" is active unless vegetarian or vegan is in the set, the same rule onCreate uses
        // for its initial state.
        none.setActive(!(filter.diets.contains(DietCategory.VEGETARIAN) || filter.diets.contains(DietCategory.VEGAN)))
        vegetarian.setActive(filter.diets.contains(DietCategory.VEGETARIAN))
        vegan.setActive(filter.diets.contains(DietCategory.VEGAN))
    }
}
