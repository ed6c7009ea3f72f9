/*
 * Holds a single search-history word.
 */
package com.gardedor.ren.bean;

/**
 * 历史记录
 */
public class HistoryWordBean extends Bean {

	private static final long serialVersionUID = -2068166447601807025L;

	public String word;// 历史记录词

}
