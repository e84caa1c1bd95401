/*
 * Plain entity for one applet row, which AppletModelDao maps to the APPLET_MODEL table. Every
 * field is a nullable reference, and screenshots is kept in a single text column through a
 * converter.
 */
package com.tencent.tvmanager.storage.db.base;

import java.util.List;

/**
 * One applet saved from the server list: its place in the list, texts, links and screenshot URLs.
 */
public class AppletModel {

    /**
     * Boxed so that null can mean not yet inserted; the DAO's hasKey tests it and
     * updateKeyAfterInsert sets it.
     */
    private Long id;
    /**
     * Stored as text, so any ordering on this column compares strings, not numbers.
     */
    private String position;
    private String name;
    private String iconUrl;
    private String summary;
    private String category;
    private String codeUrl;
    /**
     * The getter and setter pass the same List object through, so changes made to it by a caller
     * are seen by the entity.
     */
    private List<String> screenshots;

    public AppletModel() {
    }

    /**
     * The argument order matches the column order 0 to 7 that readEntity reads from the cursor.
     */
    public AppletModel(Long id, String position, String name, String iconUrl, String summary, String category, String codeUrl, List<String> screenshots) {
        this.id = id;
        this.position = position;
        this.name = name;
        this.iconUrl = iconUrl;
        this.summary = summary;
        this.category = category;
        this.codeUrl = codeUrl;
        this.screenshots = screenshots;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public List<String> getScreenshots() {
        return screenshots;
    }

    public void setScreenshots(List<String> screenshots) {
        this.screenshots = screenshots;
    }
}
