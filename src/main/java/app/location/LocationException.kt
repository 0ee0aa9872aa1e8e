package app.location

/** No location could be had; [isDenied] tells whether the permission was refused. */
class LocationException(val isDenied: Boolean, message: String? = null) : Exception(message)
