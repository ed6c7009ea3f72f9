/*
 * Holds one article record as public String fields: content, share text and links, counts, and
 * flag-like values such as is_vote and is_collection. The flags are kept as raw strings, not
 * booleans, and nothing here turns views or votes into numbers, so callers parse or compare them
 * themselves.
 */
package com.gardedor.ren.bean;

public class NewsBean extends Bean {
	public String article_id;
	public String pic;
	public String comments;
	public String votes;
	public String title;
	public String add_time;
	public String message;
	public String id;
	public String uid;
	public String share_pic;
	public String share_web_url;
	public String share_message;
	public String is_vote;
	public String is_collection;
	public String type;
	public String views;
	public String has_attach;
	public String lock;
	public String title_fulltext;
	public String category_id;
	public String rec_index;
	public String is_recommend;
	public String chapter_id;
	public String sort;
	public String collection_count;
	@Override
	public String toString() {
		// Lists the fields in declaration order, so a field added to the class must also be added
		// here to show up in the output.
		return "NewsBean [article_id=" + article_id + ", pic=" + pic
				+ ", comments=" + comments + ", votes=" + votes + ", title="
				+ title + ", add_time=" + add_time + ", message=" + message
				+ ", id=" + id + ", uid=" + uid + ", share_pic=" + share_pic
				+ ", share_web_url=" + share_web_url + ", share_message="
				+ share_message + ", is_vote=" + is_vote + ", is_collection="
				+ is_collection + ", type=" + type + ", views=" + views
				+ ", has_attach=" + has_attach + ", lock=" + lock
				+ ", title_fulltext=" + title_fulltext + ", category_id="
				+ category_id + ", rec_index=" + rec_index + ", is_recommend="
				+ is_recommend + ", chapter_id=" + chapter_id + ", sort="
				+ sort + ", collection_count=" + collection_count + "]";
	}
	
}
