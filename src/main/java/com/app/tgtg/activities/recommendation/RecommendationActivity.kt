package com.app.tgtg.activities.recommendation

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.Toast
import app.base.BaseActivity
import app.gateway.local.AppConfig
import app.network.api.ApiClient
import app.ui.ActivityClickListener
import app.ui.CheckoutClickListener
import app.ui.OnboardingClickListener
import androidx.core.view.children
import category.ItemCategory
import com.app.tgtg.R
import com.app.tgtg.model.remote.UserItemPreferences
import kotlinx.coroutines.launch

/**
 * The user's food preferences for recommendations: loads them from the server, lets the user
 * switch personal recommendations on or off, choose food categories and collection times, and
 * saves them. Opened from discover with IS_FROM_DISCOVER (request 656); saving ends with
 * RESULT_OK so the feed reloads.
 */
class RecommendationActivity : BaseActivity() {

    var preferences: UserItemPreferences = UserItemPreferences()
        private set
    var isFromDiscover = false
        private set

    private val api get() = (ApiClient.instance ?: ApiClient(true, false)).apiService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommendation)
        isFromDiscover = intent.getBooleanExtra("IS_FROM_DISCOVER", false)
        // The chips of the food categories and of the collection times; a tap chooses one or no longer.
        ItemCategory.entries.filter { it != ItemCategory.SHOW_ALL }.forEach { category ->
            addChip(RecommendationSelectorCategoryView(this), R.id.categoryChips, category.name, category.label, OnboardingClickListener(this, 3))
        }
        addChip(RecommendationSelectorCollectionTimeView(this), R.id.collectionTimeChips, "TODAY",
            R.string.generic_collection_time_label_today, CheckoutClickListener(this, 4))
        addChip(RecommendationSelectorCollectionTimeView(this), R.id.collectionTimeChips, "TOMORROW",
            R.string.generic_collection_time_label_tomorrow, ActivityClickListener(this, 2))
        AppConfig.instance.itemPreferences?.let { applyFilter(it) }
        findViewById<CompoundButton>(R.id.recommendationSwitch).setOnCheckedChangeListener { _, checked ->
            preferences.enabled = checked
        }
        findViewById<Button>(R.id.btnSave).setOnClickListener { save() }
        val userId = AppConfig.instance.userData.userId
        launch {
            try {
                applyFilter(api.getItemPreferences(userId))
            } catch (e: Exception) {
                // The stored preferences stay shown.
            }
        }
    }

    /** The food categories and collection times the user chose. */
    val chosenCategories = linkedSetOf<String>()
    val chosenCollectionTimes = linkedSetOf<String>()

    /** A category chip was tapped: it is chosen or no longer chosen. */
    fun onCategorySelected(view: RecommendationSelectorCategoryView) {
        view.isChosen = !view.isChosen
        if (view.isChosen) chosenCategories.add(view.value) else chosenCategories.remove(view.value)
    }

    /** A collection time chip was tapped: it is chosen or no longer chosen. */
    fun onCollectionTimeSelected(view: RecommendationSelectorCollectionTimeView) {
        view.isChosen = !view.isChosen
        if (view.isChosen) chosenCollectionTimes.add(view.value) else chosenCollectionTimes.remove(view.value)
    }

    private fun addChip(chip: RecommendationSelectorView, container: Int, value: String, label: Int, listener: View.OnClickListener) {
        chip.value = value
        chip.setText(label)
        chip.setOnClickListener(listener)
        findViewById<ViewGroup>(container).addView(chip)
    }

    /** Shows [preferences] as the current choice. */
    fun applyFilter(preferences: UserItemPreferences) {
        this.preferences = preferences
        findViewById<CompoundButton>(R.id.recommendationSwitch).isChecked = preferences.enabled
        chosenCategories.apply { clear(); addAll(preferences.categories) }
        chosenCollectionTimes.apply { clear(); addAll(preferences.collectionTimes) }
        for (id in listOf(R.id.categoryChips, R.id.collectionTimeChips)) {
            findViewById<ViewGroup>(id).children.filterIsInstance<RecommendationSelectorView>()
                .forEach { it.isChosen = it.value in chosenCategories || it.value in chosenCollectionTimes }
        }
    }

    /**
     * Shows [filter] as the current choice; [dataChanged] tells that it differs from what was
     * saved (the save button is then offered).
     */
    fun applyFilter(filter: UserItemPreferences, dataChanged: Boolean) {
        applyFilter(filter)
        if (dataChanged) findViewById<Button>(R.id.btnSave).isEnabled = true
    }

    private fun save() {
        val userId = AppConfig.instance.userData.userId
        preferences.categories = chosenCategories.toList()
        preferences.collectionTimes = chosenCollectionTimes.toList()
        launch {
            try {
                val saved = api.updateItemPreferences(userId, preferences)
                AppConfig.instance.updateItemPreferences(saved)
                setResult(Activity.RESULT_OK)
                finish()
            } catch (e: Exception) {
                Toast.makeText(this@RecommendationActivity, R.string.recommendation_save_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
