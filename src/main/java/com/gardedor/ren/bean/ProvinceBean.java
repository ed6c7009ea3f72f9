/*
 * Plain data holder for one province, with public id, code and name strings and a no-argument
 * constructor.
 */
package com.gardedor.ren.bean;

/**
 * A province of the location picker (location/getProvinceList).
 */
public class ProvinceBean extends Bean {

    private static final long serialVersionUID = 1L;
    public String id;
    public String code;
    public String name;

    public ProvinceBean() {
    }
}
