/*
 * Holds a gallery picture's title, description and image URL as plain public fields, set once by
 * the constructor.
 */
package model;

/**
 * One picture of the home gallery, from an arr_gallery entry of the home answer.
 */
public class GalleryItem {
    public String title;
    public String description;
    public String imageUrl;

    public GalleryItem(String title, String description, String imageUrl) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
    }
}
