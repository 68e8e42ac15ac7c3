package com.obsalia.xianshi.kl.entity;

/**
 * A feed category. Type 1 is a news category and type 2 a video category, whose url is the page
 * shown for it; show 1 marks a category that is listed.
 */
public class CategoryEntity {

    private int id;
    private String name;
    private int type;
    private int show;
    private String url;

    /**
     * Empty constructor. Fields without setters keep whatever the object was built with.
     */
    public CategoryEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * There is no setter, so type stays as built: 1 news, 2 video.
     */
    public int getType() {
        return type;
    }

    public int getShow() {
        return show;
    }

    /**
     * 1 lists the category.
     */
    public void setShow(int show) {
        this.show = show;
    }

    /**
     * Only meaningful for a type 2 category.
     */
    public String getUrl() {
        return url;
    }
}
