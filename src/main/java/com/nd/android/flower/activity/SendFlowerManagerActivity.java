/*
 * Hosts the flower management screen, a toolbar activity whose creation is routed through
 * RbacAspect. onCreate packs itself, the bundle and a join point into an OnCreateAroundClosure and
 * hands it to updateRbac. When the closure runs, runOnCreateAdvice does the setup: it calls
 * super.onCreate through superOnCreate, then sets the title, logs an event and inflates the layout
 * in initToolbar. Touch dispatch hides the soft keyboard first and swallows
 * IllegalArgumentException. onResume and onPause open and close an analytics session.
 */
package com.nd.android.flower.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.nd.app.factory.tbdx.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import utils.EventAspect;

public class SendFlowerManagerActivity extends SocialBaseCompatActivity {

	/**
	 * Built once in the static initializer and shared by every onCreate join point.
	 */
	private static JoinPoint.StaticPart onCreateStaticPart = null;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("SendFlowerManagerActivity.java", SendFlowerManagerActivity.class);
		onCreateStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreate", "com.nd.android.flower.activity.SendFlowerManagerActivity",
				"android.os.Bundle", "savedInstanceState", "", "void"), 25);
	}

	public SendFlowerManagerActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	// original onCreate body, invoked through OnCreateAroundClosure
	static final void runOnCreateAdvice(SendFlowerManagerActivity sendFlowerManagerActivity, Bundle savedInstanceState, JoinPoint joinPoint) {
		// Base creation runs before any title, window or content changes below.
		sendFlowerManagerActivity.superOnCreate(savedInstanceState);
		sendFlowerManagerActivity.setTitle(sendFlowerManagerActivity.getText(R.string.flower_sendflower));
		EventAspect.statisticsEvent(sendFlowerManagerActivity, "social_flower_openFlowerManager", null);
		sendFlowerManagerActivity.getWindow().setBackgroundDrawable(null);
		sendFlowerManagerActivity.initToolbar();
	}
	
	// routed through RbacAspect, which runs the body via the closure
	@Override
	@RbacUpdate(componentIds = {"com.nd.social.backpack"})
	public void onCreate(Bundle savedInstanceState) {
		try {
			// The join point carries this activity as both this and target, with the bundle as its
			// only argument.
			JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
			RbacAspect aspect = RbacAspect.aspectOf();
			// This order must match the casts in OnCreateAroundClosure.run: activity, bundle, join
			// point.
			Object[] os = {this, savedInstanceState, point};
			aspect.updateRbac(new OnCreateAroundClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			// Any Throwable, checked or not, leaves through rethrow without being wrapped.
			throw rethrow(undeclared);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		EventAspect.beginSession(this);
		EventAspect.startPage(this, "social_flower_manage");
	}
	
	 protected void initToolbar(){
	 	// The toolbar lookup below depends on this layout being inflated first.
	 	setContentView(R.layout.flower_sendflower);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	    setSupportActionBar(toolbar);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.flower_sendflower);
	 }
	 
	@Override
	public boolean onSupportNavigateUp() {
		// Up navigation closes the screen, and returning true reports it as handled.
		finish();
		return true;
	}
	
	@Override
	public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Any focused view loses the keyboard on touch.
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		boolean res = false;
		try {
			res = super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// ignored, the event is reported as not handled
		}
		return res;
	}
	
	@Override
	protected void onPause() {
		EventAspect.endSession(this);
		EventAspect.endPage(this, "social_flower_manage");
		super.onPause();
	}

	/**
	 * The unchecked cast to T lets a checked Throwable be thrown without declaring or wrapping it;
	 * the RuntimeException return type exists only so that callers can write throw.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * A static method cannot call super.onCreate, so runOnCreateAdvice reaches the base
	 * implementation through this instance helper.
	 */
	private void superOnCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
