/*
 * Plain data holder for one city, with public name, code and id strings filled from a location
 * response.
 */
package com.gardedor.ren.bean;

/**
 * A city of a province's city_list (location/getProvinceList, location/getAreaList).
 */
public class CityBean extends Bean {

    private static final long serialVersionUID = 1L;
    public String name;
    public String code;
    public String id;
}
