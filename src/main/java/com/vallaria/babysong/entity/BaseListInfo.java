/*
 * Gson fills the fields by name. data is null when the answer has no data field, and there are no
 * setters.
 */
package com.vallaria.babysong.entity;

import java.util.List;

/**
 * The web API's list answer: a status code ("200" on success) and the items.
 */
public class BaseListInfo<T> {
    private String code;
    private List<T> data;

    public String getCode() {
        return code;
    }

    public List<T> getData() {
        return data;
    }
}
