/*
 * Plain holder for one prize: id, name, rank and image id, filled by LotteryMapper from a service
 * prize record. Name and both reserved texts start as empty strings rather than null, while
 * imageId starts null.
 */
package com.nd.android.u.tast.lottery.dataStructure;

import com.nd.sdp.imapp.fix.Hack;

public class PrizeData
{
	private long id=0;
	public long getId() {
		return id;
	}
	public void setId(long cateid) {
		this.id = cateid;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	private String name = "";
	private String reservedText1 = "";
	private String reservedText2 = "";
	private String imageId;
	private long reservedLong=0;
	private int rank;

	public PrizeData() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public String getName() {
		return name;
	}
	public void setName(String cateName) {
		this.name = cateName;
	}
	
	public String getImageId() {
		return imageId;
	}
	public void setImageId(String imgId) {
		this.imageId = imgId;
	}
}
