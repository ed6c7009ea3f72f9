/*
 * Plain data holder for a delivery address with ids, default flag, contact details and timestamps,
 * all stored as public strings. It also carries gene name and icon fields.
 */
package com.gardedor.ren.bean;

/**
 * 收货地址
 */
public class AddressBean extends Bean {

    public String address_id;

    public String is_default;

    public String address_desc;

    public String province_id;

    public String city_id;

    public String gene_name;// 基因名称

    public String gene_img_pic;// 基因图标

    public String is_have_address;

    public String user_name;

    public String uid;

    public String mobile;

    public String time;

    public String logistic_text;

    public String c_on;

    @Override
    public String toString() {
        // toString prints every field, but not in declaration order: c_on comes before mobile.
        return "AddressBean [address_id=" + address_id + ", is_default=" + is_default + ", address_desc=" + address_desc + ", province_id=" + province_id + ", city_id=" + city_id + ", gene_name=" + gene_name
                + ", gene_img_pic=" + gene_img_pic + ", is_have_address=" + is_have_address + ", user_name=" + user_name + ", uid=" + uid + ", c_on=" + c_on + ", mobile=" + mobile + ", time=" + time
                + ", logistic_text=" + logistic_text + "]";
    }

}
