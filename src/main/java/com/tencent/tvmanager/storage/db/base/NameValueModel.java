/*
 * Holds one NAME_VALUE_MODEL row for NameValueModelDao; NAME is unique in the table, so a non-null
 * name matches at most one row, and id stays null until the DAO writes back the row id.
 */
package com.tencent.tvmanager.storage.db.base;

/**
 * A named value.
 */
public class NameValueModel {

    private Long id;
    private String name;
    private String value;

    public NameValueModel() {
    }

    public NameValueModel(Long id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
