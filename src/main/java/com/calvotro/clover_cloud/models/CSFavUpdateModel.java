/*
 * Builds the body of a favorite update: a map from a token to an entry whose fav and _delete
 * strings mark that token as added or removed. The outer model and its entry class both implement
 * Serializable.
 */
package com.calvotro.clover_cloud.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CSFavUpdateModel implements Serializable{

    private Map<String, CSFavoritesEntity> favorites;

    public CSFavUpdateModel() {
    }

    /**
     * The map starts with exactly one entry. More tokens can be added through the map from
     * getFavorites, or the whole map can be replaced with setFavorites. The no-argument
     * constructor leaves the map null.
     */
    public CSFavUpdateModel(String token, boolean isFav) {
        favorites = new HashMap<>();
        favorites.put(token, new CSFavoritesEntity(isFav));
    }

    public Map<String, CSFavoritesEntity> getFavorites() {
        return favorites;
    }

    public CSFavUpdateModel setFavorites(Map<String, CSFavoritesEntity> favorites) {
        this.favorites = favorites;
        return this;
    }

    public static class CSFavoritesEntity implements Serializable{

        private String fav;
        private String _delete;

        /**
         * Exactly one of the two strings is "1" and the other is null: true gives fav "1", and
         * false gives _delete "1".
         */
        public CSFavoritesEntity(boolean isFav) {
            if (isFav) {
                this.fav = "1";
                this._delete = null;
            } else {
                this.fav = null;
                this._delete = "1";
            }
        }

        public String getFav() {
            return fav;
        }

        public String get_delete() {
            return _delete;
        }

        public CSFavoritesEntity setFav(String fav) {
            this.fav = fav;
            return this;
        }

        public CSFavoritesEntity set_delete(String _delete) {
            this._delete = _delete;
            return this;
        }
    }
}
