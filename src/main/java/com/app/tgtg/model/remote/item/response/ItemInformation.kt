/*
 * The descriptive part of an Item: name, category and diet names, rating summary, packaging rule
 * and prices. Categories are plain strings that StoreFilter.keeps matches by name against
 * DietCategory and ItemCategory. dietCategories may be null, and so may its entries; keeps() reads
 * a null list as empty through orEmpty(). Missing keys default to null, Price(), Picture() or
 * PackagingOptions.UNKNOWN.
 */
package com.app.tgtg.model.remote.item.response

import com.app.tgtg.model.remote.item.Picture
import com.app.tgtg.model.remote.payment.Price
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ItemInformation(
	@SerialName("item_id") val itemId: String? = null,
	val name: String? = null,
	val description: String? = null,
	@SerialName("item_category") val itemCategory: String? = null,
	@SerialName("diet_categories") val dietCategories: List<String?>? = null,
	@SerialName("positive_rating_reasons") val positiveRatingReasons: List<String>? = null,
	@SerialName("packaging_option") val packagingOption: PackagingOptions = PackagingOptions.UNKNOWN,
	@SerialName("display_price") val displayPrice: Price = Price(),
	@SerialName("display_value") val displayValue: Price? = null,
	@SerialName("average_overall_rating") val averageOverallRating: AverageRating? = null,
	@SerialName("cover_picture") val coverPicture: Picture = Picture(),
	@SerialName("show_sales_taxes") val showSalesTaxes: Boolean = false
)
