/*
 * Limits a text field to 60 length units, counting a char below 128 as 1 and any other char as 2:
 * it first sums the existing text outside the replaced range, then adds inserted chars until the
 * limit, keeping only the prefix that fits.
 */
package com.nd.module_birthdaywishes.view.widget;

import android.text.InputFilter;
import android.text.Spanned;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 输入长度过滤器, 中文算2个字符，英文/数字1个
 */
public class LengthInputFilter implements InputFilter {

    public LengthInputFilter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int destLength = 0;
        int i = 0;
        for(; destLength <= 60 && i < dest.length(); i++){
            if(i >= dstart && i < dend){
                continue;
            }
            char ch = dest.charAt(i);
            if(ch < 128){
                destLength += 1;
            }else{
                destLength += 2;
            }
        }

        if(destLength > 60){
            return "";
        }

        // 在已有内容的长度上继续累计
        int sourceLength = destLength;
        int j = 0;
        for(; sourceLength <= 60 && j < source.length(); j++){
            char ch = source.charAt(j);
            if(ch < 128){
                sourceLength = sourceLength + 1;
            }else{
                sourceLength = sourceLength + 2;
            }
        }

        if(sourceLength > 60){
            // The loop has already counted the char that crossed 60, so j-1 drops it; e.g. 58
            // existing units plus "ab中" reach 60, then 62 at j=3, and "ab" is kept.
            return source.subSequence(0, j-1);
        }

        return source.subSequence(0, j);
    }
}
