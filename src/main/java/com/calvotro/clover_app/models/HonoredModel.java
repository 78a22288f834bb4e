/*
 * Holds one parsed honored feed as plain objects. The outer model keeps a single badge, five lists
 * and an int phase, and each static nested class describes one kind of entry. Every method only
 * reads or writes one field, so there is no shared state beyond the fields and no call order to
 * keep. Grids refer to apps through integer ids in GridsEntity.apps while each AppsEntity carries
 * a matching hnd_id, so a caller has to resolve each id against getApps() itself. Several fields
 * have getters only, so other classes cannot assign them through this model.
 */
package com.calvotro.clover_app.models;

import java.util.List;

/**
 * The honored feed: the badge, the banner_calc entries and the grids, plus the apps the grids name,
 * the banner alerts, the unlock themes and the analytics phase. Every field stays null (0) until
 * Gson or its setter fills it.
 */
public class HonoredModel {
    /**
     * A single object rather than a list; setBadge swaps the reference, so edits to a previously
     * held BadgeEntity no longer show through getBadge().
     */
    private BadgeEntity badge;
    private List<Banner_calcEntity> banner_calc;
    private List<GridsEntity> grids;
    /**
     * Nothing here indexes this list by id, so finding the app for a grid id means scanning it for
     * an entry whose getHnd_id() equals that id.
     */
    private List<AppsEntity> apps;
    private List<BannerAlertEntity> banner_alert;
    private List<ThemesEntity> unlock;
    /**
     * Plain int with no range check; any value is returned unchanged by getAnalytics_phase.
     */
    private int analytics_phase;

    public BadgeEntity getBadge() {
        return badge;
    }

    /**
     * Stores the reference as given, including null; no copy is made.
     */
    public void setBadge(BadgeEntity badge) {
        this.badge = badge;
    }

    /**
     * Returns the stored list itself, so edits made through it change this model.
     */
    public List<Banner_calcEntity> getBanner_calc() {
        return banner_calc;
    }

    /**
     * Keeps the caller's list by reference, so later edits the caller makes to that list show
     * through getBanner_calc().
     */
    public void setBanner_calc(List<Banner_calcEntity> banner_calc) {
        this.banner_calc = banner_calc;
    }

    public List<GridsEntity> getGrids() {
        return grids;
    }

    /**
     * Same reference semantics as setBanner_calc: the grids list is shared with the caller, not
     * copied.
     */
    public void setGrids(List<GridsEntity> grids) {
        this.grids = grids;
    }

    public List<AppsEntity> getApps() {
        return apps;
    }

    /**
     * apps, banner_alert, unlock and analytics_phase have getters but no setters, unlike the first
     * three fields.
     */
    public List<BannerAlertEntity> getBanner_alert() {
        return banner_alert;
    }

    public List<ThemesEntity> getUnlock() {
        return unlock;
    }

    public int getAnalytics_phase() {
        return analytics_phase;
    }

    public static class BadgeEntity {
        /**
         * num has no bound enforced; a negative or zero count is stored as given.
         */
        private int num;
        private long timestamp;

        public int getNum() {
            return num;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setNum(int num) {
            this.num = num;
        }

        /**
         * The int argument widens into the long field, so only int-range values can be stored through
         * this setter.
         */
        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }
    }

    /**
     * Each of the four String fields has a getter and setter, and none is checked, so empty or
     * null values pass straight through.
     */
    public static class Banner_calcEntity {
        private String name;
        private String pic;
        private String schemes;
        private String url;

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getSchemes() {
            return schemes;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setSchemes(String schemes) {
            this.schemes = schemes;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class GridsEntity {
        /**
         * Boxed Integer ids, so an element can itself be null and unboxing it to int would throw
         * NullPointerException.
         */
        private List<Integer> apps;
        private List<GoodiesEntity> goodies;
        private int height;
        /**
         * is_suffle and is_shuffle are two independent fields: setIs_suffle changes only
         * is_suffle, while isIs_shuffle reads is_shuffle, which has no setter.
         */
        private boolean is_suffle;
        private int type;
        /**
         * title has a getter only, so it cannot be changed through this entity.
         */
        private String title;
        private boolean is_shuffle;

        /**
         * Both list getters return the stored list itself, so edits change this entity.
         */
        public List<Integer> getApps() {
            return apps;
        }

        public List<GoodiesEntity> getGoodies() {
            return goodies;
        }

        public int getHeight() {
            return height;
        }

        public int getType() {
            return type;
        }

        public boolean isIs_suffle() {
            return is_suffle;
        }

        public void setApps(List<Integer> apps) {
            this.apps = apps;
        }

        public void setGoodies(List<GoodiesEntity> goodies) {
            this.goodies = goodies;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setIs_suffle(boolean is_suffle) {
            this.is_suffle = is_suffle;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public boolean isIs_shuffle() {
            return is_shuffle;
        }

        /**
         * One tile inside a grid; clip, name, pic, pic_2x and url have setters, while schemes can
         * only be read.
         */
        public static class GoodiesEntity {
            private boolean clip;
            private String name;
            private String pic;
            /**
             * pic_2x is stored apart from pic and nothing here falls back from one to the other,
             * so a caller wanting a fallback must check each for null.
             */
            private String pic_2x;
            private String url;
            private String schemes;

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getPic_2x() {
                return pic_2x;
            }

            public String getUrl() {
                return url;
            }

            public boolean isClip() {
                return clip;
            }

            public void setClip(boolean clip) {
                this.clip = clip;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setPic_2x(String pic_2x) {
                this.pic_2x = pic_2x;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getSchemes() {
                return schemes;
            }
        }
    }

    /**
     * One recommended app; grids name apps by hnd_id. The is_* flags are 1 when set.
     */
    public static class AppsEntity {
        /**
         * Defaults to 0 when unset, so such an app would compare equal to a grid id of 0.
         */
        private int hnd_id;
        private String name_grid;
        private String desc_grid;
        private String icon_2x;
        private String icon_grid_2x;
        private String schemes;
        private String url;
        /**
         * Held as a String, so any conversion to a number is left to the caller.
         */
        private String price;
        /** The line under the app's name in the honoured apps (HonoredLayout's text_hint). */
        private String desc;
        /**
         * The three flags are separate ints, so an app can have several set at once; nothing here
         * ties them together.
         */
        private int is_new;
        private int is_promote;
        private int is_limit_free;

        public int getHnd_id() {
            return hnd_id;
        }

        public String getName_grid() {
            return name_grid;
        }

        public String getDesc_grid() {
            return desc_grid;
        }

        public String getIcon_2x() {
            return icon_2x;
        }

        public String getIcon_grid_2x() {
            return icon_grid_2x;
        }

        public String getSchemes() {
            return schemes;
        }

        public String getUrl() {
            return url;
        }

        public String getPrice() {
            return price;
        }

        public String getDesc() {
            return desc;
        }

        public int getIs_new() {
            return is_new;
        }

        public int getIs_promote() {
            return is_promote;
        }

        public int getIs_limit_free() {
            return is_limit_free;
        }
    }

    /**
     * A banner alert for another app: small (style 1) or card (style 2), shown alert_times times after
     * alert_delay seconds while bundle_id is not installed.
     */
    public static class BannerAlertEntity {
        /**
         * A String key for this alert; nothing here checks that it is unique across the
         * banner_alert list.
         */
        private String alert_id;
        /**
         * alert_times and alert_delay are plain ints with no lower bound, so 0 or negative values
         * are kept as given.
         */
        private int alert_times;
        private int alert_delay;
        private String bundle_id;
        /**
         * Any int is stored; values other than the two described styles are not rejected here.
         */
        private int style;
        private String name;
        private String desc;
        private String icon_3x;
        private String url;
        /**
         * alert_confirm, url, bundle_id and the card_* fields are read-only, so a caller can
         * rewrite style, name, desc and icon_3x but not the card content or link.
         */
        private String alert_confirm;
        private String card_url;
        private String card_pic;
        private String card_title;
        private String card_desc;
        private String card_confirm;

        public String getAlert_id() {
            return alert_id;
        }

        public int getAlert_times() {
            return alert_times;
        }

        public int getAlert_delay() {
            return alert_delay;
        }

        public String getBundle_id() {
            return bundle_id;
        }

        public int getStyle() {
            return style;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon_3x() {
            return icon_3x;
        }

        public String getUrl() {
            return url;
        }

        public String getAlert_confirm() {
            return alert_confirm;
        }

        public String getCard_url() {
            return card_url;
        }

        public String getCard_pic() {
            return card_pic;
        }

        public String getCard_title() {
            return card_title;
        }

        public String getCard_desc() {
            return card_desc;
        }

        public String getCard_confirm() {
            return card_confirm;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIcon_3x(String icon_3x) {
            this.icon_3x = icon_3x;
        }
    }

    /**
     * An unlock offer: lock 2 means the offer ends once bundle_id is installed.
     */
    public static class ThemesEntity {
        /**
         * Plain int; only the value 2 has a stated meaning, and no other value is checked or
         * rejected here.
         */
        private int lock;
        /**
         * bundle_id pairs with lock: it is the package whose presence decides whether a lock-2
         * offer still applies.
         */
        private String bundle_id;
        private String name;
        private String desc;
        private String url;
        private String schemes;

        public int getLock() {
            return lock;
        }

        public String getBundle_id() {
            return bundle_id;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }

        public String getSchemes() {
            return schemes;
        }
    }
}
