/*
 * Empty subclass of Bean with an explicit no-argument constructor.
 */
package com.gardedor.ren.bean;

public class DanmakuBean extends Bean
{
	public DanmakuBean() {
		
	}

}
