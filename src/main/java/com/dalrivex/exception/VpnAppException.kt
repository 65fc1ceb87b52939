/*
 * Open RuntimeException base, so the app's exceptions are unchecked and can be caught together.
 */
package com.dalrivex.exception

open class VpnAppException(message: String): RuntimeException(message)
