/*
 * Plain data holder for a gene product card: names, ids, images, prices, sales count, service text
 * and promotion timing, all kept as strings.
 */
package com.gardedor.ren.bean;

public class CardBean extends Bean {

    public String product_name;// 基因产品名称

    public String product_id;// 基因产品ID

    public String thumb_img;// 基因图标

    /**
     * Both prices are strings, so any comparison or arithmetic needs parsing first.
     */
    public String origin_total_amount;// 原始价格

    public String total_amount;// 价格

    public String max_pic;// 基因产品图

    public String sold;// 已销售数量

    public String service_brief;// 服务简介

    public String pic;// 基因产品小图

    public String title_html_content;// 标题简要

    public String parent_id;

    public String product_category;

    public String service_range;// 服务范围

    public String service_content;// 服务内容

    public String end_promotion;// 结束促销时间

    public String diff_end_promotion;// 促销倒计时

    public String remark;// 提醒

    @Override
    public String toString() {
        // toString covers every field, but pic is printed before sold, which differs from the
        // declaration order.
        return "CardBean [product_name=" + product_name + ", product_id=" + product_id + ", thumb_img=" + thumb_img + ", origin_total_amount=" + origin_total_amount + ", total_amount=" + total_amount
                + ", max_pic=" + max_pic + ", pic=" + pic + ", sold=" + sold + ", service_brief=" + service_brief + ", title_html_content=" + title_html_content + ", parent_id=" + parent_id + ", product_category="
                + product_category + ", service_range=" + service_range + ", service_content=" + service_content + ", end_promotion=" + end_promotion + ", diff_end_promotion=" + diff_end_promotion + ", remark="
                + remark + "]";
    }

}
