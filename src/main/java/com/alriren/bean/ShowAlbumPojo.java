/*
 * Holds one album's fields as plain values: an id, an image string, a height, a title, a
 * description and a photo count. Values are filled through setters. The class is Serializable, so
 * an object can be put into an Intent or Bundle extra whole.
 */
package com.alriren.bean;

import java.io.Serializable;

/**
 * One photo of the profile's photo grid.
 */
public class ShowAlbumPojo implements Serializable {

    /**
     * Package-private with no initial values, so the ints read 0 and the strings null until a
     * setter runs.
     */
    int albumId,height,photoCount;
    String albumImage,albumTitle,albumDesc;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }
}
