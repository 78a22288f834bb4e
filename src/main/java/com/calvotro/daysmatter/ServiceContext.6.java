package com.calvotro.daysmatter;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ServiceContext implements AppServices {
    public MeasurementDatabase database;

    public final AnalyticsStorage eventStore;

    public final AnalyticsContext appContext;
    public NetworkHelper alarm;

    public ItemUpdate measurementStore;

    public ServiceBridge batchUploader;

    public AppSettingsHolder blacklist;
    public DiagnosticsHandler cache;

    public final ItemUpdate getStore() {
        checkComponentInitialized(this.measurementStore);
        return this.measurementStore;
    }

    public final AnalyticsStorage getScheduler() {
        checkComponentInitialized(this.eventStore);
        return this.eventStore;
    }

    public final BundleLogFormatter getHostInfo() {
        return this.appContext.getLogFormatter();
    }

    public final DiagnosticsHandler getCache() {
        checkComponentInitialized(this.cache);
        return this.cache;
    }

    /**
     * @return the network status receiver
     */
    public final ServiceBridge getNetworkReceiver() {
        ServiceBridge receiver = this.batchUploader;
        if (receiver == null) {
            throw new IllegalStateException("Network broadcast receiver not created");
        }
        return receiver;
    }

    public final void refreshAlarm() {
        this.appContext.getAlarmScheduler().refresh();
    }

    @Deprecated
    public final String randomHexId() {
        byte[] array = new byte[16];
        this.appContext.getUtils().getRandom().nextBytes(array);
        // Signum 1 keeps the value non-negative, and zero padding keeps 32 hex digits when leading
        // bytes are zero.
        return String.format(Locale.US, "%032x", new BigInteger(1, array));
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    public final class RateWindow {
        public EventBuilder listener;
        public List<Long> timestamps;
        public List<EventBundle> entries;
        public long totalCost;

        public RateWindow(ServiceContextAccessor accessor) {
        }

        public final void setListener(EventBuilder eventBuilder) {
            this.listener = eventBuilder;
        }

        /**
         * Adds an entry if it falls in the same hour as the first entry and the size limit is not reached.
         *
         * @param timestamp timestamp stored alongside the entry
         * @param entry     entry
         * @return true if the window can still accept more entries
         */
        public final boolean tryAdd(long timestamp, EventBundle entry) {
            if (this.entries == null) {
                this.entries = new ArrayList<>();
            }
            if (this.timestamps == null) {
                this.timestamps = new ArrayList<>();
            }
            // Buckets by whole hours of the entry's own timestamp, not the timestamp argument;
            // e.g. 7,199,999 ms gives 1 and 7,200,000 gives 2, so those never share a window. Only
            // the first entry is compared.
            if (this.entries.size() > 0
                    && this.entries.get(0).getTimestamp() / 1000L / 60L / 60L != entry.getTimestamp() / 1000L / 60L / 60L) {
                return false;
            }
            // The size limit is exclusive: reaching it exactly rejects the entry, and a negative
            // setting clamps to 0, rejecting every entry.
            final long newTotal = this.totalCost + entry.getSize();
            if (newTotal >= Math.max(0, ConfigKeys.maxBundleSize.get(null).intValue())) {
                return false;
            }
            this.totalCost = newTotal;
            this.entries.add(entry);
            this.timestamps.add(Long.valueOf(timestamp));
            // False here also means this entry was added and the window is now full; a
            // maxEventsPerBundle below 1 counts as 1.
            return this.entries.size() < Math.max(
                    1, ConfigKeys.maxEventsPerBundle.get(null).intValue()
            );
        }
    }
}
