// Stand-ins for Braze's in-app message enums (Braze Android SDK, not served).
package com.braze.enums.inappmessage

enum class ImageStyle { TOP, GRAPHIC }

enum class Orientation { ANY, PORTRAIT, LANDSCAPE }

enum class TextAlign { START, CENTER, END }
