/*
 * Runs SendFlowerManagerActivity's onCreate steps when invoked, unpacking the activity, bundle and
 * join point from state in the order onCreate packs them.
 */
package com.nd.android.flower.activity;

import android.os.Bundle;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateAroundClosure extends AroundClosure {
    public OnCreateAroundClosure(Object[] args) {
        super(args);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SendFlowerManagerActivity.runOnCreateAdvice((SendFlowerManagerActivity) state[0],(Bundle)state[1],(JoinPoint)state[2]);
        return null;
    }
}
