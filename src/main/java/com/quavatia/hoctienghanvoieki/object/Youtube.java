/*
 * Holds one video as plain string fields. The six-argument constructor fills the fields that a
 * list item gives, and the setters add the description and counts from a detail reply. Gson works
 * on the fields themselves, so the field names are the JSON keys, and renaming a field changes the
 * JSON that the favourites and detail code read.
 */
package com.quavatia.hoctienghanvoieki.object;

/**
 * A video of a Youtube list, kept as plain fields so that Gson can serialise it.
 */
public class Youtube {

    private String author;
    private String title;
    private String description;
    private String url;
    private String videoId;
    private String publishedAt;
    private String viewCount;
    private String likeCount;
    private String dislikeCount;

    /**
     * Gson can build instances through this no-argument constructor, leaving every field null
     * until Gson sets it.
     */
    public Youtube() {
    }

    /**
     * @param url the thumbnail image url.
     */
    public Youtube(String author, String title, String description, String url, String videoId, String publishedAt) {
        this.author = author;
        this.title = title;
        this.description = description;
        this.url = url;
        this.videoId = videoId;
        this.publishedAt = publishedAt;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setDislikeCount(String dislikeCount) {
        this.dislikeCount = dislikeCount;
    }
}
