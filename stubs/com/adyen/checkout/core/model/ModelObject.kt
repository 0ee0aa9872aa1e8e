// Stand-in for Adyen Checkout Android v4 (com.adyen.checkout.core.model.ModelObject): the base of
// its JSON model classes, with the serializer shape the app calls. Not a copy of the library.
package com.adyen.checkout.core.model

import org.json.JSONObject

abstract class ModelObject {
    interface Serializer<T : ModelObject> {
        fun serialize(modelObject: T): JSONObject
        fun deserialize(jsonObject: JSONObject): T
    }
}
