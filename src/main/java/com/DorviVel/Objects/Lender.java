package com.DorviVel.Objects;

/**
 * A lender from get_lenders.php: image is the address of its logo, link the page its button opens.
 */
public class Lender {
    private String id;
    private String name;
    private String image;
    private String link;
    private String description;

    public Lender(String id, String name, String image, String link, String description) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.link = link;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
