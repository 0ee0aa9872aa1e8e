// Stand-in for the Appboy (Braze) text announcement content card model (Braze Android SDK, not
// served): a card with a title and a description.
package com.appboy.models.cards

class TextAnnouncementCard(val title: String = "", val description: String = "")
