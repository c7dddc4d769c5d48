/*
 * Holds thirty fields about a person, twenty-eight strings plus the ints percent and gameLever,
 * with plain getters and setters and no JSON annotations. The only constructor takes thirty
 * arguments and assigns every field, so instances are built all at once and then adjusted through
 * setters. Its parameter order, from mobileNub to photo, differs from the field declaration order,
 * so callers must follow the signature, not the field list.
 */
package com.erp.android.employee.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Java supplies no default constructor because another constructor is declared, so new
 * PersonBaseInfoOfDB() does not compile.
 */
public class PersonBaseInfoOfDB {
	/**
	 * These "" initializers run before the constructor body, but that body assigns every field, so
	 * none of these defaults survives construction; a null argument leaves its field null.
	 */
	private String userId = "";
	private String comId = "";
	private String name = "";
	private String workId = "";
	private int percent;
	private String department = "";
	private String gwName = "";
	private String inComDate = "";
	private String lever = "";
	private int gameLever;
	private String mobileNub = "";
	private String email = "";
	private String birthDay = "";
	private String nation = "";
	private String political = "";
	private String graSchool = "";
	private String specialty = "";
	private String degree = "";
	private String address = "";
	private String maritalStatus = "";
	private String pregment = "";
	private String noticePeople = "";
	private String noticeNub = "";
	private String love = "";
	private String music = "";
	private String movie = "";
	private String sport = "";
	private String book = "";
	private String photo = "";
	private String sex = "";
	/**
	 * Setters store their arguments as given, including null, with no validation, and may
	 * overwrite any value passed to the constructor.
	 */
	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setGwName(String gwName) {
		this.gwName = gwName;
	}

	public void setInComDate(String inComDate) {
		this.inComDate = inComDate;
	}

	public void setLever(String lever) {
		this.lever = lever;
	}

	public void setGameLever(int gameLever) {
		this.gameLever = gameLever;
	}

	public void setMobileNub(String mobileNub) {
		this.mobileNub = mobileNub;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public void setPolitical(String political) {
		this.political = political;
	}

	public void setGraSchool(String graSchool) {
		this.graSchool = graSchool;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public void setPregment(String pregment) {
		this.pregment = pregment;
	}

	public void setNoticePeople(String noticePeople) {
		this.noticePeople = noticePeople;
	}

	public void setNoticeNub(String noticeNub) {
		this.noticeNub = noticeNub;
	}

	public void setLove(String love) {
		this.love = love;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public void setMovie(String movie) {
		this.movie = movie;
	}

	public void setSport(String sport) {
		this.sport = sport;
	}

	public void setBook(String book) {
		this.book = book;
	}

	public String getSex() {
		return sex;
	}

	public String getComId() {
		return comId;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getWorkId() {
		return workId;
	}

	public int getPercent() {
		return percent;
	}

	public String getDepartment() {
		return department;
	}

	public String getGwName() {
		return gwName;
	}

	public String getInComDate() {
		return inComDate;
	}

	public String getLever() {
		return lever;
	}

	public int getGameLever() {
		return gameLever;
	}

	public String getMobileNub() {
		return mobileNub;
	}

	public String getEmail() {
		return email;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public String getNation() {
		return nation;
	}

	public String getPolitical() {
		return political;
	}

	public String getGraSchool() {
		return graSchool;
	}

	public String getSpecialty() {
		return specialty;
	}

	public String getDegree() {
		return degree;
	}

	public String getAddress() {
		return address;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public String getPregment() {
		return pregment;
	}

	public String getNoticePeople() {
		return noticePeople;
	}

	public String getNoticeNub() {
		return noticeNub;
	}

	public String getLove() {
		return love;
	}

	public String getMusic() {
		return music;
	}

	public String getMovie() {
		return movie;
	}

	public String getSport() {
		return sport;
	}

	public String getBook() {
		return book;
	}

	/**
	 * Arguments are matched by position, and twenty-eight are Strings, so the compiler cannot
	 * catch two swapped String arguments. For example, passing userId first, in field order, would
	 * store it in mobileNub, because mobileNub comes first here, then comId, then userId. sex
	 * follows birthDay, and photo is last. percent (sixth) and gameLever (eleventh) are the only
	 * int positions.
	 */
	public PersonBaseInfoOfDB(String mobileNub, String comId, String userId,
			String name, String workId, int percent, String department,
			String gwName, String inComDate, String lever, int gameLever,
			String email, String birthDay, String sex, String nation,
			String political, String graSchool, String specialty,
			String degree, String address, String maritalStatus,
			String pregment, String noticePeople, String noticeNub, String love,
			String music, String movie, String sport, String book, String photo) {
		this.mobileNub = mobileNub;
		this.comId = comId;
		this.userId = userId;
		this.name = name;
		this.workId = workId;
		this.percent = percent;
		this.department = department;
		this.gwName = gwName;
		this.inComDate = inComDate;
		this.lever = lever;
		this.gameLever = gameLever;
		this.email = email;
		this.birthDay = birthDay;
		this.sex = sex;
		this.nation = nation;
		this.political = political;
		this.graSchool = graSchool;
		this.specialty = specialty;
		this.degree = degree;
		this.address = address;
		this.maritalStatus = maritalStatus;
		this.pregment = pregment;
		this.noticePeople = noticePeople;
		this.noticeNub = noticeNub;
		this.love = love;
		this.music = music;
		this.movie = movie;
		this.sport = sport;
		this.book = book;
		this.photo=photo;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
