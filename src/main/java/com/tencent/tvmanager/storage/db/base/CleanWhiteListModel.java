/*
 * Holds one CLEAN_WHITE_LIST_MODEL row for CleanWhiteListModelDao to read and write; id stays null
 * until the DAO copies in the row id after an insert.
 */
package com.tencent.tvmanager.storage.db.base;

/**
 * A package that the rubbish clean leaves alone.
 */
public class CleanWhiteListModel {

    private Long id;
    private String packageName;

    public CleanWhiteListModel() {
    }

    public CleanWhiteListModel(Long id, String packageName) {
        this.id = id;
        this.packageName = packageName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
