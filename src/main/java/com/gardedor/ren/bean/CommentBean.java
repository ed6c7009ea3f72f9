/*
 * Plain data holder for a single comment: its id, the author's uid, name and avatar, the message
 * text and when it was added.
 */
package com.gardedor.ren.bean;

public class CommentBean extends Bean {

    private static final long serialVersionUID = -3712146358924366885L;

    public String id;
    public String uid;
    public String message;
    public String add_time;
    public String user_name;
    public String avatar;

    @Override
    public String toString() {
        return "CommentBean [id=" + id + ", uid=" + uid + ", message=" + message + ", add_time=" + add_time + ", user_name=" + user_name + ", avatar=" + avatar + "]";
    }

}
