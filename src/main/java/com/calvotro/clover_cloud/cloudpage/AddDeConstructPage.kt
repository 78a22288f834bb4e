/*
 * Registers a CSCloudPageDeConstruct controller under the given id by suspending on
 * CSCloudPageController.addPage.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.page.CSCloudPageDeConstruct

suspend fun addDeConstructPage(id:String,controller:CSCloudPageDeConstruct){
        CSCloudPageController.addPage(id,controller)
    }
