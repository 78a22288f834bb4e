/*
 * Four reachability states returned by PlatformInteractor.getReachabilityStatus.
 */
package com.prilelin.cldp

enum class ReachabilityStatus {
    
    UNKNOWN,
    NOT_REACHABLE,
    VIA_WWAN,
    VIA_WI_FI;
}
