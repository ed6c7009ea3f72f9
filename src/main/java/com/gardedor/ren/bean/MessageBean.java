/*
 * Carries one message record as public String fields, including json_data kept as an unparsed
 * string, with toString as its only method.
 */
package com.gardedor.ren.bean;

public class MessageBean extends Bean {
	private static final long serialVersionUID = -3943242879052869133L;
	public String id;
	public String order_id;
	public String msg_num;
	public String message;
	public String c_on;
	public String type;
	public String is_read;
	public String json_data;
	public String obj_id;
	public String uid;
	@Override
	public String toString() {
		// With only id set to "7", this returns "MessageBean [id=7, order_id=null, ...", because
		// unset fields stay null.
		return "MessageBean [id=" + id + ", order_id=" + order_id
				+ ", msg_num=" + msg_num + ", message=" + message + ", c_on="
				+ c_on + ", type=" + type + ", is_read=" + is_read
				+ ", json_data=" + json_data + ", obj_id=" + obj_id + ", uid="
				+ uid + "]";
	}
	
}
