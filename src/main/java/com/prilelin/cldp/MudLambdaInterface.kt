/*
 * Declares no members; MudLambda implements it as its interface type.
 */
package com.prilelin.cldp

interface MudLambdaInterface {
    
}
