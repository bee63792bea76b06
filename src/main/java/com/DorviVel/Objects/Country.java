package com.DorviVel.Objects;

/**
 * A country from get_countries.php. Stored as JSON with Gson, so its fields are its form.
 */
public class Country {
    private String id;
    private String name;
    private String code;

    public Country(String id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    /** The dialling code, such as "+254". */
    public String getCode() {
        return code;
    }
}
