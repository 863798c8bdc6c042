package com.alberio.clip.videos.punjabiclipvideos.model;

/** A video saved by the detail screen. */
public class ModelDownloadedVideos {
    private final String filePath;

    public ModelDownloadedVideos(String filePath) { this.filePath = filePath; }

    public String getFilePath() { return filePath; }
}
