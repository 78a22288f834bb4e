/*
 * Wraps a public list of CSNewsModel; the no-argument constructor leaves it null, and setNewsList
 * returns this so calls can be chained.
 */
package com.calvotro.daysmatter.models;

import com.calvotro.clover_app.models.CSNewsModel;

import java.util.List;

public class MessageNews {
    public List<CSNewsModel> newsList;

    public MessageNews() {
    }

    public MessageNews(List<CSNewsModel> newsList) {
        this.newsList = newsList;
    }

    public List<CSNewsModel> getNewsList() {
        return newsList;
    }

    public MessageNews setNewsList(List<CSNewsModel> newsList) {
        this.newsList = newsList;
        return this;
    }
}
