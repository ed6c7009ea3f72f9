/*
 * Simple gene value holder for an id, a name and an icon.
 */
package com.gardedor.ren.bean;

/**
 * @ClassName: GeneticBean
 * @Description: 通用的名称和ID对象
 */
public class GeneticBean extends Bean {

    public String gene_id;// 基因id

    public String gene_name;// 基因名称

    public String gene_img_pic;// 名称图标

    /**
     * This is the only constructor, so the class has no no-argument constructor and every instance
     * needs all three values.
     */
    public GeneticBean(String id, String name, String gene_img_pic) {
        this.gene_id = id;
        this.gene_name = name;
        this.gene_img_pic = gene_img_pic;
    }
}
