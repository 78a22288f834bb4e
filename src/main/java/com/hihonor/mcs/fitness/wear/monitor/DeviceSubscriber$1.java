/*
 * Handles a device callback for a DeviceSubscriber. It parses the JSON response, unwraps its data
 * into a MonitorResponse, and drops it unless the device id matches the subscriber's. It then maps
 * the numeric item type back to its name through MonitorClientImpl.itemTypes and passes the value
 * to every listener registered for that type. Listeners are notified while the subscriber's lock
 * is held.
 */
package com.hihonor.mcs.fitness.wear.monitor;

import com.hihonor.mcs.fitness.wear.api.monitor.MonitorData;
import com.hihonor.mcs.fitness.wear.api.monitor.MonitorItem;
import com.hihonor.mcs.fitness.wear.api.monitor.MonitorListener;
import com.hihonor.mcs.fitness.wear.api.monitor.MonitorResponse;
import com.hihonor.mcs.fitness.wear.service.DeviceCallback;
import com.hihonor.mcs.fitness.wear.service.Response;
import com.hihonor.mcs.fitness.wear.utils.JsonUtil;
import com.hihonor.mcs.fitness.wear.utils.LogUtil;

import java.util.Iterator;
import java.util.Map;

public class DeviceSubscriber$1 implements DeviceCallback {
    public DeviceSubscriber$1(DeviceSubscriber deviceSubscriber) {
        // Keeps the outer subscriber, whose deviceId, lock and listeners the callback reads.
        this.subscriber = deviceSubscriber;
    }

    public final DeviceSubscriber subscriber;

    @Override
    public void onDeviceCallback(int errorCode, String data) {
        LogUtil.info(DeviceSubscriber.getTag(), "onDeviceCallback recieve response");
        Response response = JsonUtil.fromJson(data, Response.class);
        if (response.getData() == null) {
            LogUtil.error(DeviceSubscriber.getTag(), "response data is null");
            return;
        }
        // The inner data object is turned back into a string with toString and parsed a second
        // time as a MonitorResponse.
        MonitorResponse response2 = JsonUtil.fromJson(response.getData().toString(), MonitorResponse.class);
        // A response for any other device is logged and ignored.
        if (!response2.getDevId().equals(this.subscriber.deviceId)) {
            LogUtil.error(DeviceSubscriber.getTag(), "device not same");
            return;
        }
        int itemType = response2.getItemType();
        MonitorItem monitorItem = null;
        // Reverse lookup by linear scan: the first entry whose value equals itemType supplies the
        // item name. If two names share a code, the one met first in iteration order wins.
        Iterator<Map.Entry<String, Integer>> it = MonitorClientImpl.itemTypes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> entry = it.next();
            if (entry.getValue().intValue() == itemType) {
                monitorItem = new MonitorItem(entry.getKey());
                break;
            }
        }
        if (monitorItem == null) {
            LogUtil.error(DeviceSubscriber.getTag(), "not find monitorItem");
            return;
        }
        // The MonitorData carries only the reported value; its other constructor arguments are
        // fixed.
        MonitorData monitorData = new MonitorData(false, response2.getValue(), "", null);
        // Listeners run while this lock is held, so a slow or blocking listener delays every other
        // thread that synchronizes on the same lock.
        synchronized (this.subscriber.lock) {
            if (this.subscriber.listeners.get(itemType).size() > 0) {
                Iterator<MonitorListener> it2 = this.subscriber.listeners.get(itemType).iterator();
                while (it2.hasNext()) {
                    MonitorListener monitorListener = it2.next();
                    // Each listener's exception is caught and logged, so one failing listener does
                    // not stop the rest from being notified.
                    try {
                        monitorListener.onChanged(response.getErrorCode(), monitorItem, monitorData);
                    } catch (Exception e) {
                        LogUtil.error(DeviceSubscriber.getTag(), "call MonitorListener error");
                    }
                }
            }
        }
    }
}
