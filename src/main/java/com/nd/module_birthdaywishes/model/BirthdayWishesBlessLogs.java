/*
 * Wraps one day's blessing log as returned in JSON: the day, a server-given total, and the list of
 * entries. It is not Parcelable.
 */
package com.nd.module_birthdaywishes.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesBlessLogs {

	@JsonProperty("bless_day")
	private String bless_day;

	@JsonProperty("total")
	private int total;

	/**
	 * contentAs tells Jackson to build each list element as a BirthdayWishesBlessLog instead of a
	 * generic map.
	 */
	@JsonProperty("items")
	@JsonDeserialize(contentAs = BirthdayWishesBlessLog.class)
	private List<BirthdayWishesBlessLog> items;

    public BirthdayWishesBlessLogs()
    {

    }

	public String getBless_day() {
		return bless_day;
	}

	public List<BirthdayWishesBlessLog> getItems() {
		return items;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * Requires both a positive total and a non-empty list. A total of 3 with an empty list gives
	 * false, and so does a total of 0 with items.
	 */
	public boolean isAvailable() {
		return total > 0 && items != null && !items.isEmpty();
	}

	public void setBless_day(String bless_day) {
		this.bless_day = bless_day;
	}

	public void setItems(List<BirthdayWishesBlessLog> items) {
		this.items = items;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
