package com.prilelin.cldp

// Stateless marker singleton.
internal object NoHandle
