// Stand-in for the Firebase Remote Config container a fetch step receives (Firebase, not served).
package config

class ConfigTask(val values: Map<String, String> = emptyMap())
