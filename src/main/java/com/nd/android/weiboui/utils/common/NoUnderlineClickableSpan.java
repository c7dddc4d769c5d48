/*
 * A clickable span that draws its text in the weibo_no_line_click color with no underline;
 * clicking it does nothing.
 */
package com.nd.android.weiboui.utils.common;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

public class NoUnderlineClickableSpan extends ClickableSpan {

    @SuppressWarnings("unused")
	public NoUnderlineClickableSpan(String url) {
    	if (Boolean.FALSE) {
    		System.out.println(Hack.class);
    	}
	}

	@Override  
    public void updateDrawState(TextPaint ds) {  
        // The color is looked up through the AppFactory application context on every redraw, so
        // AppFactory must be ready before the span is drawn.
        ds.setColor(AppFactory.instance().getApplicationContext().getResources().getColor(R.color.weibo_no_line_click));      
        ds.setUnderlineText(false);  
    }

	@Override
	public void onClick(View widget) {
		
	}  
	
}
