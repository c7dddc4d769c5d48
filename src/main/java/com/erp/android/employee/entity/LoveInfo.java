/*
 * Holds thirteen string fields as a plain bean that fastjson fills and writes through annotated
 * accessors. Each getter and setter pair carries the same @JSONField name, so reading and writing
 * use one JSON key per field. Every field starts empty. Values pass through unchanged: what a
 * setter receives is what its getter later returns.
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class LoveInfo {
	private String AutoCode;
	private String code;
	private String sLovedo;
	private String sLoveStar;
	private String sLoveMusic;
	private String sLoveMovie;
	private String sLoveSport;
	private String sLoveGame;
	private String sLoveDigit;
	private String sLoveFood;
	private String sLoveTravel;
	private String sLoveBook;
	private String sLoveOther;

	/**
	 * Presetting every field to an empty string means a getter returns "" rather than null for any
	 * key absent from the parsed JSON, so callers can use isEmpty without a null check.
	 */
	public LoveInfo() {
		super();
		AutoCode = "";
		code = "";
		sLovedo = "";
		sLoveStar = "";
		sLoveMusic = "";
		sLoveMovie = "";
		sLoveSport = "";
		sLoveGame = "";
		sLoveDigit = "";
		sLoveFood = "";
		sLoveTravel = "";
		sLoveBook = "";
		sLoveOther = "";
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "AutoCode")
	public String getAutoCode() {
		return AutoCode;
	}

	/**
	 * Assigns without this., which works only because the parameter is spelled autoCode; naming it
	 * AutoCode would turn the line into a self-assignment. A null argument is stored as is and
	 * replaces the empty default.
	 */
	@JSONField(name = "AutoCode")
	public void setAutoCode(String autoCode) {
		AutoCode = autoCode;
	}

	@JSONField(name = "code")
	public String getCode() {
		return code;
	}

	@JSONField(name = "code")
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * The accessor names keep the lowercase s after get and set (getsLovedo, not getSLovedo), and
	 * the annotation pins the key to "sLovedo", so the JSON mapping does not depend on how that
	 * spelling is read as a property name.
	 */
	@JSONField(name = "sLovedo")
	public String getsLovedo() {
		return sLovedo;
	}

	@JSONField(name = "sLovedo")
	public void setsLovedo(String sLovedo) {
		this.sLovedo = sLovedo;
	}

	@JSONField(name = "sLoveStar")
	public String getsLoveStar() {
		return sLoveStar;
	}

	@JSONField(name = "sLoveStar")
	public void setsLoveStar(String sLoveStar) {
		this.sLoveStar = sLoveStar;
	}

	@JSONField(name = "sLoveMusic")
	public String getsLoveMusic() {
		return sLoveMusic;
	}

	@JSONField(name = "sLoveMusic")
	public void setsLoveMusic(String sLoveMusic) {
		this.sLoveMusic = sLoveMusic;
	}

	@JSONField(name = "sLoveMovie")
	public String getsLoveMovie() {
		return sLoveMovie;
	}

	@JSONField(name = "sLoveMovie")
	public void setsLoveMovie(String sLoveMovie) {
		this.sLoveMovie = sLoveMovie;
	}

	@JSONField(name = "sLoveSport")
	public String getsLoveSport() {
		return sLoveSport;
	}

	@JSONField(name = "sLoveSport")
	public void setsLoveSport(String sLoveSport) {
		this.sLoveSport = sLoveSport;
	}

	@JSONField(name = "sLoveGame")
	public String getsLoveGame() {
		return sLoveGame;
	}

	@JSONField(name = "sLoveGame")
	public void setsLoveGame(String sLoveGame) {
		this.sLoveGame = sLoveGame;
	}

	@JSONField(name = "sLoveDigit")
	public String getsLoveDigit() {
		return sLoveDigit;
	}

	@JSONField(name = "sLoveDigit")
	public void setsLoveDigit(String sLoveDigit) {
		this.sLoveDigit = sLoveDigit;
	}

	@JSONField(name = "sLoveFood")
	public String getsLoveFood() {
		return sLoveFood;
	}

	@JSONField(name = "sLoveFood")
	public void setsLoveFood(String sLoveFood) {
		this.sLoveFood = sLoveFood;
	}

	@JSONField(name = "sLoveTravel")
	public String getsLoveTravel() {
		return sLoveTravel;
	}

	@JSONField(name = "sLoveTravel")
	public void setsLoveTravel(String sLoveTravel) {
		this.sLoveTravel = sLoveTravel;
	}

	@JSONField(name = "sLoveBook")
	public String getsLoveBook() {
		return sLoveBook;
	}

	@JSONField(name = "sLoveBook")
	public void setsLoveBook(String sLoveBook) {
		this.sLoveBook = sLoveBook;
	}

	@JSONField(name = "sLoveOther")
	public String getsLoveOther() {
		return sLoveOther;
	}

	@JSONField(name = "sLoveOther")
	public void setsLoveOther(String sLoveOther) {
		this.sLoveOther = sLoveOther;
	}
	
	

}
