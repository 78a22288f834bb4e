/*
 * For one page, maps each PagePosition to the ordered cell models placed there. For every position
 * it reads a JSON array of cell ids from the container's pagePositions state, parses it with Gson,
 * and wraps each id in a CSCldpCellModel that shares the controller's container. A position with
 * no stored value gets no map entry. A position whose array fails to parse still gets an entry,
 * holding an empty list.
 */
package com.calvotro.clover_cloud.cloudpage

import android.util.Log
import com.prilelin.cldp.PagePosition
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.clover_cloud.cloudpage.models.CSCldpCellModel
import com.calvotro.clover_cloud.cloudpage.utils.stringValue
import com.calvotro.daysmatter.Logger
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

suspend fun CSCloudPageController.loadPageDataMap(pageId: String): Map<String, List<Pair<String, CSCellModel>>> {


    Logger.log(CSCloudPageController.TAG,  { -> LoadPageDataLog(pageId).invoke() })
    // LinkedHashMap keeps the entries in PagePosition.values() order, so callers iterate positions
    // in enum declaration order.
    val dataList: MutableMap<String, List<Pair<String, CSCellModel>>> = LinkedHashMap()
    for (pos in PagePosition.values()) {
        // Keys are ordinals as strings: the third enum constant is read and returned under "2", so
        // reordering the enum changes which stored data each position gets.
        val posStr = pos.ordinal.toString()
        val cellIdArray = container.state().pagePositions().getValueForExternal(pageId,posStr)
            ?.stringValue()
            ?: continue
        // the stored value is a JSON array of cell ids
        val cellIdList: List<String>? = try {
            Gson().fromJson(cellIdArray, object : TypeToken<List<String>>() {}.type)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            if (Logger.enabled) {
                Log.e("GsonHelper", "fromJson error", e)
            }
            // A parse failure yields null here, so this position ends up with an empty list and
            // the rest of the load continues.
            null
        }
        Logger.log(CSCloudPageController.TAG, { -> CurrentUserLog(this).invoke() })
        Logger.log(CSCloudPageController.TAG, { -> CellIdListLog(cellIdArray, cellIdList, pos).invoke() })
        val cellModelList: MutableList<Pair<String, CSCellModel>> = ArrayList<Pair<String, CSCellModel>>()
        if (cellIdList != null) {
            for (cellId in cellIdList) {
                Logger.log(CSCloudPageController.TAG, {-> CellTypeLog(cellId, this, pageId).invoke() })
                val cellModel: CSCldpCellModel = CSCldpCellModel(cellId, container)
                cellModelList.add(Pair(cellId, cellModel))
            }
        }
        Logger.log(CSCloudPageController.TAG, { -> PageDataLog(cellModelList).invoke() })
        dataList[posStr] = cellModelList;

    }

    Logger.log(CSCloudPageController.TAG, { -> AllPagePositionLog(this, pageId).invoke() })
    Logger.log(CSCloudPageController.TAG, { -> PageScopeLog(pageId, this).invoke() })
    return dataList
}
