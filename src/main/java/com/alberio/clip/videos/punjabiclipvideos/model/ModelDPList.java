package com.alberio.clip.videos.punjabiclipvideos.model;

/** A meme; a Java class so that both {@code getId()} and {@code .id} read it from Kotlin. */
public class ModelDPList {
    private Integer id;
    private String title;
    private String imageUrl;
    private boolean liked;

    public Integer getId() { return id; }
    public String getTitle() { return title; }
    public String getImageUrl() { return imageUrl; }
    public boolean isLiked() { return liked; }
    public void setLiked(boolean liked) { this.liked = liked; }
}
