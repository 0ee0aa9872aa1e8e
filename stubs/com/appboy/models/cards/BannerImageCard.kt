// Stand-in for the Appboy (Braze) banner image content card model (Braze Android SDK, not served):
// a card showing one image.
package com.appboy.models.cards

class BannerImageCard(val imageUrl: String = "")
