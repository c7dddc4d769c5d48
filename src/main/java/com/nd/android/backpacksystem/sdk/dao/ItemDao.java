/*
 * Wraps the backpack item endpoints under the configured server URL: listing items, reading one
 * item, counting items of a type and giving items to another user. Each method builds a URL with
 * ${name} placeholders and a map whose keys match those names. It passes both to the inherited get
 * or post, along with the class the response is read into. List calls read an ItemList wrapper and
 * return its items.
 */
package com.nd.android.backpacksystem.sdk.dao;

import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Item的网络访问对象
 *
 */
public class ItemDao extends LoggableRestDao<Item>{
	
	public ItemDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected String getResourceUri() {
		return BackpackSdkConfig.serverUrl + "/c/items?item_type_id=${item_type_id}&expired=${expired}&$offset=${offset}&$limit=${limit}";
	}
	
	/**
	 * item_type_id is put in the map only when itemTypeId is positive, so 0 or a negative id
	 * supplies no value for that placeholder. expired, offset and limit are always put.
	 */
	public List<Item> getItemList(int itemTypeId, boolean expired, int offset, int limit) throws DaoException{
		HashMap<String, Object> hp = new HashMap<String,Object>();
		if(itemTypeId > 0){
			hp.put("item_type_id", itemTypeId);
		}
		hp.put("expired", expired);
		hp.put("offset", offset);
		hp.put("limit", limit);
		return get(getResourceUri(),hp,ItemList.class).getItems();
	}
	
	/**
	 * Same as the four-argument overload but puts no expired value, while getResourceUri still
	 * holds the ${expired} placeholder.
	 */
	public List<Item> getItemList(int itemTypeId,int offset, int limit) throws DaoException{
		HashMap<String, Object> hp = new HashMap<String,Object>();
		if(itemTypeId > 0){
			hp.put("item_type_id", itemTypeId);
		}
		hp.put("offset", offset);
		hp.put("limit", limit);
		return get(getResourceUri(),hp,ItemList.class).getItems();
	}
	
	public Item getItemById(int itemId) throws DaoException{
		String _url = BackpackSdkConfig.serverUrl + "/c/items/${itemId}";
		HashMap<String,Object> hp = new HashMap<String,Object>();
		hp.put("itemId", itemId);
		return get(_url,hp,Item.class);
	}
	
	public int getItemCountById(int itemTypeId) throws DaoException{
		return getItemCountById(itemTypeId, false);
	}
	
	/**
	 * pOffsetFlag is concatenated into the query as the text true or false rather than going
	 * through the map. A null ItemList response gives a count of 0.
	 */
	public int getItemCountById(int itemTypeId , boolean pOffsetFlag) throws DaoException{
		String _url = BackpackSdkConfig.serverUrl + "/c/items/${itemTypeId}/count?offset_flag="+pOffsetFlag;
		HashMap<String,Object> hp = new HashMap<String,Object>();
		hp.put("itemTypeId", itemTypeId);
		ItemList itemList = get(_url,hp,ItemList.class);
		if(itemList != null){
			return itemList.getCount();
		}else{
			return 0;
		}
		
	}
	
	public Item giveItem(int itemId, long targetId, int amount,String textMessage,String voiceMessage,HashMap<String, Object> object) throws DaoException{
		String _url = BackpackSdkConfig.serverUrl + "/c/items/give/${item_id}/to/${target_uid}/${amount}";
		HashMap<String, Object> hp = new HashMap<String,Object>();
		hp.put("item_id", itemId);
		hp.put("target_uid", targetId);
		hp.put("amount", amount);
		// The body carries text_message and voice_message only when each is non-empty, so with
		// both empty it is sent as {}.
		JSONObject postData = new JSONObject();
		try{
			if(!TextUtils.isEmpty(textMessage)){
				postData.put("text_message",textMessage);
			}
			if(!TextUtils.isEmpty(voiceMessage)){
				postData.put("voice_message", voiceMessage);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return post(_url,postData.toString(),hp,Item.class);
	}
	
	public Item giveItem(int itemId, long targetId, int amount,String textMessage,String voiceMessage,String award) throws DaoException{
		String _url = BackpackSdkConfig.serverUrl + "/c/items/give/${item_id}/to/${target_uid}/${amount}";
		HashMap<String, Object> hp = new HashMap<String,Object>();
		hp.put("item_id", itemId);
		hp.put("target_uid", targetId);
		hp.put("amount", amount);
		JSONObject postData = new JSONObject();
		try{
			if(!TextUtils.isEmpty(textMessage)){
				postData.put("text_message",textMessage);
			}
			if(!TextUtils.isEmpty(voiceMessage)){
				postData.put("voice_message", voiceMessage);
			}
			// Same request as the other giveItem, except award is also added to the body when
			// non-empty.
			if(!TextUtils.isEmpty(award)){
				postData.put("award", award);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return post(_url,postData.toString(),hp,Item.class);
	}
}
