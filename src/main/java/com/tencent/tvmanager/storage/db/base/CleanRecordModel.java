/*
 * Plain data holder for one stored clean record. Only id is boxed and nullable; size and time are
 * primitives that default to 0.
 */
package com.tencent.tvmanager.storage.db.base;

/**
 * One stored clean: bytes freed, when, and a detail text.
 */
public class CleanRecordModel {

    /**
     * Boxed so that null can stand for a record that has not been stored yet.
     */
    private Long id;
    private long size;
    private long time;
    private String detail;

    public CleanRecordModel() {
    }

    public CleanRecordModel(Long id, long size, long time, String detail) {
        this.id = id;
        this.size = size;
        this.time = time;
        this.detail = detail;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
