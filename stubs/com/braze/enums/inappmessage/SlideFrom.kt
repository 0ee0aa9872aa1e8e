// Stand-in for Braze's slide-up edge enum (Braze Android SDK, not served).
package com.braze.enums.inappmessage

enum class SlideFrom { TOP, BOTTOM }
