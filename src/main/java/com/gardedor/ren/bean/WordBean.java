/*
 * Wraps a single word string and adds no toString of its own.
 */
package com.gardedor.ren.bean;

public class WordBean extends Bean {

	private static final long serialVersionUID = 6496549802536919623L;
	public String word;
}
