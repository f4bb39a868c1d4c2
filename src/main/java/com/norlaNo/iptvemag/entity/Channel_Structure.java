/*
 * Serializable record for one stream entry, with one field for each key of a channel in the
 * panel's JSON, as the channel() helper in WrapperJsonTest builds it. Instances are filled through
 * the setters. Being Serializable lets a whole entry be put into an Intent or Bundle extra.
 * CustomArrayAdapterGrid reads only the name and the icon. WrapperJsonTest also reads the name and
 * category_id to check how entries are sorted into movie and live lists.
 */
package com.norlaNo.iptvemag.entity;

import java.io.Serializable;

public class Channel_Structure implements Serializable {

	private int num;
	private String name;
	private String stream_type;
	private String type_name;
	private String stream_id;
	/**
	 * May be null or blank; CustomArrayAdapterGrid then shows its launcher placeholder instead of
	 * loading anything.
	 */
	private String stream_icon;
	private String epg_channel_id;
	private String added;
	private String category_name;
	/**
	 * WrapperJsonTest expects -1 here when the JSON id is not a number, such as "x", and 1 for a
	 * channel whose JSON id is -5.
	 */
	private int category_id;
	private int series_no;
	/**
	 * An int, although the server may send the value quoted; WrapperJsonTest feeds both 0 and "1"
	 * and expects each entry to land in the movie list or the live list accordingly.
	 */
	private int live;
	private String container_extension;
	private String custom_sid;
	private int tv_archive;
	private String direct_source;
	private int tv_archive_duration;

	public void setNum(int num) {
		this.num = num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStream_type(String stream_type) {
		this.stream_type = stream_type;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getStream_id() {
		return stream_id;
	}

	public void setStream_id(String stream_id) {
		this.stream_id = stream_id;
	}

	public String getStream_icon() {
		return stream_icon;
	}

	public void setStream_icon(String stream_icon) {
		this.stream_icon = stream_icon;
	}

	public void setEpg_channel_id(String epg_channel_id) {
		this.epg_channel_id = epg_channel_id;
	}

	public void setAdded(String added) {
		this.added = added;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public int getSeries_no() {
		return series_no;
	}

	public void setSeries_no(int series_no) {
		this.series_no = series_no;
	}

	public int getLive() {
		return live;
	}

	public void setLive(int live) {
		this.live = live;
	}

	public String getContainer_extension() {
		return container_extension;
	}

	public void setContainer_extension(String container_extension) {
		this.container_extension = container_extension;
	}

	public void setCustom_sid(String custom_sid) {
		this.custom_sid = custom_sid;
	}

	public void setTv_archive(int tv_archive) {
		this.tv_archive = tv_archive;
	}

	public void setDirect_source(String direct_source) {
		this.direct_source = direct_source;
	}

	public void setTv_archive_duration(int tv_archive_duration) {
		this.tv_archive_duration = tv_archive_duration;
	}
}
