/*
 * Debug screen that round-trips QR content through the app factory's synchronous events. Text
 * typed in the input field is mirrored into content. The encode button sends that text with a size
 * of 500 as a "qrcode_encode" event and shows the returned "image" bitmap. Tapping the image
 * converts whatever it currently shows into a bitmap and sends it as a "qrcode_decode" event with
 * shouldHandleResult set to true.
 */
package com.nd.qrcode.debug;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.qrcode.util.DrawableUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class EncodeDecodeTestActivity extends CommonBaseCompatActivity {


    private Button encodeButton;

	private String content = "";
	private Bitmap qrBitmap;

	private ImageView qrImageView;

	private EditText inputText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_test_encode_decode_activity);

        inputText = (EditText)findViewById(R.id.et_input);

		qrImageView = (ImageView)findViewById(R.id.iv_code);

		encodeButton = (Button)findViewById(R.id.btn_encode);


		// Starts with a sample image, so tapping the image before encoding sends that sample to be
		// decoded.
		qrImageView.setImageResource(R.mipmap.qrcode_failed_example_03);

		final Activity activity = this;

		encodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MapScriptable map = new MapScriptable();
				map.put("content", content);
				map.put("size", 500);
				MapScriptable[] returnValues = AppFactory.instance().triggerEventSync(activity, "qrcode_encode", map);
				// Only the first handler's result is used; a null or empty result array leaves the
				// current image in place.
				if (returnValues != null && returnValues.length > 0) {
					qrBitmap = (Bitmap) returnValues[0].get("image");
					qrImageView.setImageBitmap(qrBitmap);
				}
			}
		});

		qrImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qrBitmap = DrawableUtils.drawableToBitmap(qrImageView.getDrawable());

				MapScriptable map = new MapScriptable();
				map.put("image", qrBitmap);
				map.put("shouldHandleResult", true);
				MapScriptable[]  returnValues = AppFactory.instance().triggerEventSync(activity, "qrcode_decode", map);
				if (returnValues != null && returnValues.length > 0) {
					MapScriptable returnValue = returnValues[0];
				}
			}
		});

		inputText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so content always matches the field; before any edit, the
				// encode button sends the empty string.
				content = s.toString();
			}
        });

    }


}
