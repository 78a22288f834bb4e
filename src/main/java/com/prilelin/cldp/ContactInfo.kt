/*
 * Holds a contact's first, last and company names plus a display name, all as mutable fields.
 */
package com.prilelin.cldp

data class ContactInfo (
    var firstName: String, 
    var lastName: String, 
    var companyName: String, 
    var displayName: String
)
