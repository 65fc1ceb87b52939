/*
 * Unchecked, message-only exception that extends VpnAppException.
 */
package com.dalrivex.exception

class InconsistentDataException(message: String) : VpnAppException(message)
