/*
 * Holds the result of an e-money balance query, a count and an array of EmoneyBalanceItem filled
 * from JSON. It also builds a list of only the items whose display flag is set. That list is built
 * on the first call that finds items and is kept, so later calls return the same list object.
 */
package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ModuleWalletQueryEmoneyBalanceResultInfo{
    @JsonProperty("count")
    private int count;

    @JsonProperty("items")
    private EmoneyBalanceItem[] mItems;

    public ModuleWalletQueryEmoneyBalanceResultInfo(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ModuleWalletQueryEmoneyBalanceResultInfo(int countp, EmoneyBalanceItem[] itemsp) {
		count = countp;
		mItems = itemsp;
	}

	public int getCount() {
		return count;
	}    

    public EmoneyBalanceItem[] getItems() {
        return mItems;
    }
    
    public void setCount(int countp) {
        this.count = countp;
    }
    
	private List<EmoneyBalanceItem> mListItems; 
	/**
	 * Returns null, not an empty list, when the array is missing or empty. If every item is
	 * hidden, the result is a non-null empty list. The cached list is never rebuilt, so later
	 * changes to the items do not show. Example: items A(display), B(hidden), C(display) give [A,
	 * C].
	 */
	public List<EmoneyBalanceItem> getDisplayItems() {
		if ((mItems == null) || (mItems.length == 0)){
			return null;
		}

		if (null != mListItems){
			return mListItems;
		}
		
    	mListItems = new ArrayList<EmoneyBalanceItem>();
    	// The items are copied into an ArrayList because the Arrays.asList view has a fixed size,
    	// and its iterator would throw on remove.
    	mListItems.addAll(Arrays.asList(mItems));
    	
    	for(Iterator<EmoneyBalanceItem> iter = mListItems.iterator(); iter.hasNext();) {
    		EmoneyBalanceItem item = iter.next();
	        if (!item.getIsDisplay()) {
	            iter.remove();
	        }
    	}	    

		return mListItems;
	}
}
