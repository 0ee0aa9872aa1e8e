// Stand-in for Braze's immersive (full or modal) message interface (Braze Android SDK, not served).
package com.braze.models.inappmessage

/** A message that carries buttons. */
interface IInAppMessageImmersive : IInAppMessage {
    val messageButtons: List<MessageButton>
}
