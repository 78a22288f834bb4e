/*
 * Declares UniffiWithHandle, a singleton object with no members of its own.
 */
package com.prilelin.cldp

object UniffiWithHandle
