/*
 * Shows a user's nickname, avatar and QR code. The "uid" extra is parsed into userId only when it
 * is all digits. loadData asks for the user info and at once draws a QR code from that parsed id.
 * When the info arrives, setData fills the nickname and avatar and redraws the QR code from the
 * returned uid. The QR bitmap comes from the synchronous "qrcode_encode" app-factory event.
 */
package com.nd.pbl.pblcomponent.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.base.uc.UcUserInfo;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class PblQrcodeActivity extends BaseActivity {
    private ImageView image_view;
    private TextView nick_view;
    private ImageView qr_code_view;
    
    /**
     * Stays 0 until a numeric extra or a positive returned uid sets it, and with 0 no QR code is
     * drawn.
     */
    public long userId;

    @Override
    protected void onBasicCreate(Bundle bundle) {
        setContentView(R.layout.starapp_life_setting_qr_code_activity);
        Bundle bd = getIntent().getExtras();
        if (bd != null && bd.get("uid") != null) {
        	// Bundle.get returns an Object, so String.valueOf accepts a numeric or a text extra,
        	// and "\\d+" then drops signs, blanks and letters: "123" becomes 123, while "-5"
        	// leaves 0.
        	String id  = String.valueOf(bd.get("uid"));
            // 数字匹配
            if (id.matches("\\d+")) {
                userId = Long.parseLong(id);
            }
        }


        image_view =  findView(R.id.image_view);
        nick_view = findView(R.id.nick_view);
        qr_code_view= findView(R.id.qr_code_view);
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        loadData();
    }

    @Override
    public void loadData() {
        // Only onSuccess is overridden, and a null user info is ignored, which leaves the nickname
        // and avatar empty.
        UcCmd.getUserById(weakWrap(new StarCallBack<UcUserInfo>(){
			@Override
			public void onSuccess(UcUserInfo userInfo) {
				if(userInfo != null){
					setData(userInfo);
				}
				
			}}), userId);
        // Runs right after the request is sent, so the QR code from the extra shows without
        // waiting for the user info.
        setQrCode(userId);
    }

    private void setData(UcUserInfo userInfo) {
        if (userInfo.getNickName() != null) {
            nick_view.setText(userInfo.getNickName());
        }
        // A non-positive returned uid makes the avatar fall back to the id URLParam supplies.
        long uid = userInfo.getUid() > 0 ? userInfo.getUid ()  : URLParam.getUserId();
        NDAvatarLoader.with(this).uid(uid).invalidateCache().into(image_view);
        // Only a positive returned uid replaces userId and triggers a second encode.
        if(userInfo.getUid () > 0){
            userId = userInfo.getUid () ;
            setQrCode(userInfo.getUid () );
        }
    }
    private void setQrCode(long userId){
    	if(userId>0){
        	MapScriptable<String,String> mapScriptable=new MapScriptable<String,String>();
        	// The encoded text is a fixed prefix followed by the decimal id, so id 42 ends in
        	// "/friend/42".
        	mapScriptable.put("content", "http://im.example/s/friend/"+userId);
        	// The call blocks until handlers return and may give several results; each one holding
        	// a Bitmap under "image" is set in turn, so the last such result wins.
        	MapScriptable[] results=AppFactory.instance().triggerEventSync(this, "qrcode_encode", mapScriptable);
        	if (results != null && results.length>0) {  
        		for (MapScriptable result:results){
        			if(result!=null){
        				Object object=result.get("image");
        				if (object instanceof Bitmap) {
        					Bitmap bitmap=(Bitmap)result.get("image");//获得到生成二维码的bitmap
        					qr_code_view.setImageBitmap(bitmap);
        				}
        			}
        		}
        	}
    	}
	}
}
