package listitems

/** An entry of a pick list (a contact reason or topic, for example). */
interface ListItem
