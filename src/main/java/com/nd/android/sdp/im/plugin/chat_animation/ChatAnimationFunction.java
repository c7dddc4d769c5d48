/*
 * Finds or lazily inflates a single AnimationView inside a caller-supplied container, then hands
 * it a list of paths, a single file, or a namespace/dentry pair to play. Each public method
 * returns early on null or empty input, so the view is only looked up or created when there is
 * something to attach or play.
 */
package com.nd.android.sdp.im.plugin.chat_animation;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.sdp.im.plugin.chat_animation.view.AnimationView;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.plugin.function.IChatAnimationFunction;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

public class ChatAnimationFunction implements IChatAnimationFunction{

	/**
	 * The view is looked up by id first so repeated calls reuse the same instance. Only when it is
	 * absent is the layout inflated and attached to the container (attachToRoot true), after which
	 * the lookup runs again to fetch the inflated view.
	 */
	private AnimationView getAnimationView(ViewGroup container) {
		View view = container.findViewById(R.id.layout_chat_animation);
		AnimationView animationView = null;
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
			layoutInflater.inflate(R.layout.layout_animation, container, true);
			animationView = (AnimationView) container.findViewById(R.id.layout_chat_animation);
		} else {
			animationView = (AnimationView) view;
		}
		return animationView;
	}

	@Override
	public void attachView(ViewGroup container) {
		if (container != null) {
			getAnimationView(container);
		}
	}

	@Override
	public void checkAndPlayingAnimation(ViewGroup container, List<String> content) {
		if (container == null || content == null || content.isEmpty()) {
			return;
		}
		AnimationView animationView = getAnimationView(container);
		animationView.playFromPaths(content);
	}

	@Override
	public void playAnimationLift(ViewGroup container, String filePath) {
		if(container == null || TextUtils.isEmpty(filePath)) {
			return;
		}
		AnimationView animationView = getAnimationView(container);
		animationView.playPetalFile(filePath);
	}

	@Override
	public void playAnimationLottie(ViewGroup container, String dentryId, String nameSpace) {
		if(container == null || TextUtils.isEmpty(nameSpace) || TextUtils.isEmpty(dentryId)) {
			Logger.e("playAnimationLottie", "error in param " + dentryId + " " + nameSpace);
			return;
		}
		AnimationView animationView = getAnimationView(container);
		animationView.loadAnimationBundle(dentryId, nameSpace);
	}
}
