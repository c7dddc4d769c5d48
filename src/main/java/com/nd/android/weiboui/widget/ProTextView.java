/*
 * TextView counterpart of the editable widget, with its own nested SpanClickMethod class, its own
 * singleton and its own pending-span state. A touch on an image span highlights it while the
 * finger is down, the link span under the finger is remembered, and that link is clicked on
 * release. The view reports the handled flag instead of super's result, and long clicks are
 * swallowed.
 */
package com.nd.android.weiboui.widget;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

import utils.ContentUtils;

public class ProTextView extends TextView {

	/**
	 * While true, the return value of onTouchEvent comes from handled, not from super.
	 */
	boolean forceHandled = true;
	/**
	 * Cleared on each event; set by the no-layout branch or by SpanClickMethod during
	 * super.onTouchEvent.
	 */
	boolean handled = false;

	public ProTextView(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public ProTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		handled = false;
		
		 // Without a layout no offset can be computed, so any pending highlight is cleared and the
		 // link is clicked only on ACTION_UP. The cast is guarded by the instanceof check, because
		 // TextView text may be a plain CharSequence.
		 if( getLayout() == null )
		 {
		     if( getText() instanceof Spannable){
		         SpanClickMethod.getInstance().dispatchPending(this, (Spannable) getText(), event.getAction()==MotionEvent.ACTION_UP);
		         handled = true;
		     }
		 }
		
		boolean res = super.onTouchEvent( event );
		if(forceHandled){
			res = handled;
		}
		return res;
	}

	@Override
	public boolean performLongClick() {
		// Long presses are consumed here and never reach super.
		return true;
	}
	
	public void setTextViewHTML(String text) {
		// The HTML is converted to spans and wrapped in a mutable builder so image spans can be
		// swapped later.
		CharSequence sequence = Html.fromHtml(text);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
		setText(strBuilder);
	}
	
	
	
	
	
	
	// Highlights the touched image span and clicks the pending link span on release.
	public static class SpanClickMethod extends LinkMovementMethod {

		public SpanClickMethod() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			try{
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {                  
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Padding is removed and scroll is added so the point matches layout
                    // coordinates, e.g. y=100 with 10 px top padding and scrollY 40 gives 130.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    ContentUtils.URLSpanNoUnderline[] all = buffer.getSpans(off, off, ContentUtils.URLSpanNoUnderline.class);
        			if (action != MotionEvent.ACTION_DOWN){
        				ContentUtils.UrlImageSpan[] images = buffer.getSpans(off, off, ContentUtils.UrlImageSpan.class);
    					// Switching to a different image URL, or moving off any image,
    					// un-highlights the previous image without a click.
    					if(pendingImageSpan != null && (images.length == 0 || !pendingImageSpan.getUrl().equals(images[0].getUrl()))){
    						dispatchPending(widget, buffer, false);
    					}
    					
    					// Clearing the link first ensures that an image with no URLImageClickSpan
    					// at that offset leaves no stale link to click.
    					if( images.length != 0 ){
    						pendingLinkSpan = null;
    						pendingImageSpan = ContentUtils.setUrlImageSpan(widget, images[0], buffer, true,null);
    						for(ContentUtils.URLSpanNoUnderline temp : all){
	                    		if(temp instanceof ContentUtils.URLImageClickSpan){
	                    			pendingLinkSpan = temp;
	                    			break;
	                    		}
	                    	}
    					}else if (all.length != 0) {
    						pendingLinkSpan = all[0];
    					}else{
    						pendingLinkSpan = null;
    					}
    					
    					if(widget instanceof ProTextView){
    						((ProTextView)widget).handled = true;
    					}
    					return true;
        			}
					
                    // A DOWN that misses every link records nothing and lets Touch handle
                    // scrolling.
                    if (all.length != 0) {
                    	ContentUtils.UrlImageSpan[] images = buffer.getSpans(off, off, ContentUtils.UrlImageSpan.class);
                    	if(images.length != 0 ){
                    		pendingImageSpan = ContentUtils.setUrlImageSpan(widget, images[0], buffer, true,null);
                    		for(ContentUtils.URLSpanNoUnderline temp : all){
                    			if(temp instanceof ContentUtils.URLImageClickSpan){
                        			pendingLinkSpan = temp;
                        			break;
                        		}
                    		}
                    	}else{
                    		pendingLinkSpan = all[0];
                    	}
                    	if(widget instanceof ProTextView){
                    		((ProTextView)widget).handled = true;
                    	}
                        return true;
                    }
				}else if (action == MotionEvent.ACTION_UP) {
					// Releasing the finger clears the highlight and fires the remembered link, if
					// any.
					dispatchPending(widget, buffer, true);
					if(widget instanceof ProTextView){
						((ProTextView)widget).handled = true;
					}
					return true;
				}else{
					dispatchPending(widget, buffer, false);
				}
				return Touch.onTouchEvent(widget, buffer, event);
			}catch (NullPointerException ex){				
			}
			return false;
        }
		
		
		/**
		 * doClick decides only whether the link fires; both pending fields are reset either way.
		 */
		public void dispatchPending(TextView widget, Spannable buffer, boolean doClick){
			if(pendingImageSpan!=null){
				ContentUtils.setUrlImageSpan(widget, pendingImageSpan, buffer, false, null);
				pendingImageSpan = null;
            }			
			if(doClick && pendingLinkSpan!=null){
				pendingLinkSpan.onClick(widget);
            }
			pendingLinkSpan = null;
		}
		
		
		/**
		 * Shared through the singleton by every ProTextView, so there is at most one pending image
		 * and one pending link at any time.
		 */
		private ContentUtils.UrlImageSpan pendingImageSpan;
		private ContentUtils.URLSpanNoUnderline pendingLinkSpan;
		
		
		static SpanClickMethod instance;
		/**
		 * Lazily created on first use, then reused for every call.
		 */
		public static SpanClickMethod getInstance() {
			if (instance == null) {
				instance = new SpanClickMethod();
			}
			return instance;
		}

	}
	
	
}
