/*
 * Declares the operations Cldp forwards to its native object: working with containers by optional
 * name, registering and removing an operator and an interactor, and obtaining a ScriptHandler.
 */
package com.prilelin.cldp

interface CldpInterface {
    
    fun activateContainer(`name`: String?): Unit
            
    
    fun addContainer(`dir`: String, `name`: String?): Unit
            
    
    @Throws(InternalException::class)
    fun currentActivatedContainer(): Container
            
    
    @Throws(InternalException::class)
    fun dropContainer(`name`: String?): Unit
            
    
    fun getContainer(`name`: String?): Container
            
    
    fun hasContainer(`name`: String?): kotlin.Boolean
            
    
    @Throws(InternalException::class)
    fun registerExternalOperator(`op`: ExternalScriptOperator): Unit
            
    
    @Throws(InternalException::class)
    fun registerPlatformInteractor(`interactor`: PlatformInteractor): Unit
            
    
    @Throws(InternalException::class)
    fun removeExternalOperator(): Unit
            
    
    @Throws(InternalException::class)
    fun removePlatformInteractor(): Unit
            
    
    fun scripter(): ScriptHandler
            
    
    
}
