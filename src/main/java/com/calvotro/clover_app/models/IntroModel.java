/*
 * Gson fills these fields by reflection and matches them to JSON keys by name. Renaming a field
 * therefore breaks parsing. A key missing from the feed leaves its field null, or 0 for numbers.
 */
package com.calvotro.clover_app.models;

import java.util.List;

/**
 * The intro feed, read by Gson: the archives to download (files) and the splash items shown from
 * them between their start and end dates (seconds).
 */
public class IntroModel {
    private List<String> files;
    private List<ItemsEntity> items;

    public List<String> getFiles() {
        return files;
    }

    public List<ItemsEntity> getItems() {
        return items;
    }

    public static class ItemsEntity {
        private String file;
        private String website;
        /**
         * Dates stay as the feed's strings; nothing in this class parses or checks them.
         */
        private String start_date;
        private String end_date;
        /**
         * An item's delay is an int, while each frame's delay and duration are doubles.
         */
        private int delay;
        /**
         * Null when the feed gives no animation for the item.
         */
        private List<AnimationEntity> animation;

        public String getFile() {
            return file;
        }

        public String getWebsite() {
            return website;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public int getDelay() {
            return delay;
        }

        public List<AnimationEntity> getAnimation() {
            return animation;
        }

        public static class AnimationEntity {
            /**
             * The field name must match the feed's key exactly for Gson to fill it.
             */
            private String portrait_2x_568h;
            private double duration;
            private double delay;

            public String getPortrait_2x_568h() {
                return portrait_2x_568h;
            }

            public double getDuration() {
                return duration;
            }

            public double getDelay() {
                return delay;
            }
        }
    }
}
