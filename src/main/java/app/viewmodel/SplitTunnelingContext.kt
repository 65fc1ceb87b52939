/*
 * Enumerates which apps go through the tunnel: all, selected, or unselected.
 */
package app.viewmodel

enum class SplitTunnelingContext {
    ALL_THROUGH_TUNNEL,
    SELECTED_THROUGH_TUNNEL,
    NOT_SELECTED_THROUGH_TUNNEL
}
