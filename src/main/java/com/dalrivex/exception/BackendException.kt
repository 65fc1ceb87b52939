/*
 * Unchecked, message-only exception that extends VpnAppException.
 */
package com.dalrivex.exception

class BackendException(message: String): VpnAppException(message)
