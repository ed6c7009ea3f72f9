/*
 * Plain data holder for an activity entry: picture, text, type and description, printed in full by
 * toString.
 */
package com.gardedor.ren.bean;

/**
 * 活动信息
 */
public class ActivityBean extends Bean {

    public String pic;// 图片

    public String text;

    public String type;

    public String desc;// 示例 链接地址

    @Override
    public String toString() {
        return "ActivityBean [pic=" + pic + ", text=" + text + ", type=" + type + ", desc=" + desc + "]";
    }

}
