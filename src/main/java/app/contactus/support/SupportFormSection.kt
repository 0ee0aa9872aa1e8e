/*
 * Names the three form sections whose titles ContactUsView.setSectionTitle can set.
 */
package app.contactus.support

enum class SupportFormSection {
    REASON,
    TOPIC,
    ORDER
}
