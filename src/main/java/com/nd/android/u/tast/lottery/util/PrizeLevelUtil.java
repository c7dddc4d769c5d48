/*
 * Maps a 1-based prize rank to its label from the priselevel string array. Rank 1 gives the first
 * entry; ranks below 1 or past the array's end give "".
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;

import com.nd.app.factory.tbdx.R;

public final class PrizeLevelUtil {
	private static String[] prizeLevels;
	
	public static String getPrizeLevel(Context context, int iRank) {
		prizeLevels = context.getResources().getStringArray(R.array.priselevel);
		return iRank >= 1 && iRank <= prizeLevels.length ? prizeLevels[iRank - 1]:"";
	}
}
