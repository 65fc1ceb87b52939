package app.viewmodel

/**
 * An error text sent on refreshSignal that the home screen shows in its error dialog, kept apart
 * from plain strings and string ids.
 */
data class DnsErrorMessage(val message: String)
