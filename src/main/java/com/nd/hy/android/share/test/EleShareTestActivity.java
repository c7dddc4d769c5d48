/*
 * Test screen whose two buttons each build the same sample ShareInfo and send it through an
 * AppFactory event. The links and image are chosen by the static platform in EleShareDataModule.
 * The first button sends the whole ShareInfo as one Gson JSON string under "message"; the second
 * sends selected fields under EleShareConstants keys to the social-share event. On creation it
 * relabels the first button when the share component reports no platform, and each activity result
 * is forwarded as an authorize-callback event.
 */
package com.nd.hy.android.share.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.share.EleShareAppHelper;
import com.nd.hy.android.share.constant.EleShareConstants;
import com.nd.hy.android.share.model.ShareInfo;
import com.nd.hy.android.share.request.config.EleUrlSharePlatform;
import com.nd.hy.android.share.request.depend.EleShareDataModule;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 分享测试
 *
 */
public class EleShareTestActivity extends FragmentActivity {

    private Button btTest;
    private Button btTest2;
    /**
     * Event name fired by the first button with the JSON message.
     */
    private String methname_share = "event_ele_share_on_menu";
    /**
     * Event name fired by the second button with the key-value map.
     */
    private String methname_social_share = "event_ele_social_share_on_menu";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_share_test);
        btTest = (Button) findViewById(R.id.ele_test);
        btTest2 = (Button) findViewById(R.id.ele_test2);
        initView();
        btTest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets the flag on the shared helper singleton on every click, so it also stays
                // true for any share that follows.
                EleShareAppHelper.getInstance().setShareQrcode(true);
                ShareInfo mShareInfo = new ShareInfo();
                // The title stays empty unless the TEST branch below overwrites it.
                mShareInfo.setShareTitle("");
                //分享来源
                mShareInfo.setSource("e_share");
                mShareInfo.setCourseId("1947111d-71dc-4063-b6c7-181585207cbb");
                mShareInfo.setCourseName("demo测试课程01");
                mShareInfo.setIntroduction("课程简介");

                // Fixed absolute path on external storage, so the file exists only on a device
                // that has it there.
                mShareInfo.setImgLocalPath(EleShareConstants.DEVICE_IMG_LOCAL_PATH);
                // Only TEST picks the first data set; MOCK, the default, and every other platform
                // take the else branch.
                if (EleShareDataModule.getPLATFORM() == EleUrlSharePlatform.TEST) {
                    mShareInfo.setShareWeblink("http://course-web.example/ndu/course/c6424df4-8050-47c6-aca4-65471ce45892");
                    mShareInfo.setComponent_url("cmp://com.nd.hy.elearning/courseInfo?targetId=9616&targetName=demo无需报名测试");
                    mShareInfo.setShareContent("我正在学习demo无需报名测试,好课推荐,一起学习吧!");
                    mShareInfo.setShareTitle("分享标题");
                    mShareInfo.setImgUrl("http://img1.example/s/p/114/bcf9ffe818144a23aa88559deafeafa7.jpg!f1080x607.jpg");

                } else {
                    mShareInfo.setShareWeblink("http://course-web.example/ndu/course/d9e13365-82ea-11e6-a6ca-bc305bf4bcd4");
                    mShareInfo.setComponent_url("cmp://com.nd.hy.elearning/courseInfo?targetId=2047&targetName=PBL%E8%81%94%E8%B0%83%E6%B5%8B%E8%AF%95&targetLogo=http://img3.example/s/p/200/01f0fd798eb744539adf512c47f29d81.jpg&targetType=2");
                    mShareInfo.setShareContent("我正在学习【示例课程】,好课推荐,一起学习吧!");
                    mShareInfo.setImgUrl("http://img2.example/s/p/114/f84333b6605e4df089567f8753066cb2.jpg!f1080x607.jpg");
                }


                Gson gson = new Gson();
                // The whole object goes as one JSON string, its field names as Gson derives them
                // from ShareInfo.
                String message = gson.toJson(mShareInfo);

                MapScriptable param = new MapScriptable();
                param.put("message", message);
                AppFactory.instance().triggerEvent(EleShareTestActivity.this, methname_share, param);
            }
        });

        btTest2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same sample data as the first button; only the payload shape sent
                // below differs.
                EleShareAppHelper.getInstance().setShareQrcode(true);
                ShareInfo mShareInfo = new ShareInfo();
                mShareInfo.setShareTitle("");
                //分享来源
                mShareInfo.setSource("e_share");
                mShareInfo.setCourseId("1947111d-71dc-4063-b6c7-181585207cbb");
                mShareInfo.setCourseName("demo测试课程01");
                mShareInfo.setIntroduction("课程简介");

                mShareInfo.setImgLocalPath(EleShareConstants.DEVICE_IMG_LOCAL_PATH);
                if (EleShareDataModule.getPLATFORM() == EleUrlSharePlatform.TEST) {
                    mShareInfo.setShareWeblink("http://course-web.example/ndu/course/c6424df4-8050-47c6-aca4-65471ce45892");
                    mShareInfo.setComponent_url("cmp://com.nd.hy.elearning/courseInfo?targetId=9616&targetName=demo无需报名测试");
                    mShareInfo.setShareContent("我正在学习demo无需报名测试,好课推荐,一起学习吧!");
                    mShareInfo.setShareTitle("分享标题");
                    mShareInfo.setImgUrl("http://img1.example/s/p/114/bcf9ffe818144a23aa88559deafeafa7.jpg!f1080x607.jpg");

                } else {
                    mShareInfo.setShareWeblink("http://course-web.example/ndu/course/d9e13365-82ea-11e6-a6ca-bc305bf4bcd4");
                    mShareInfo.setComponent_url("cmp://com.nd.hy.elearning/courseInfo?targetId=2047&targetName=PBL%E8%81%94%E8%B0%83%E6%B5%8B%E8%AF%95&targetLogo=http://img3.example/s/p/200/01f0fd798eb744539adf512c47f29d81.jpg&targetType=2");
                    mShareInfo.setShareContent("我正在学习【示例课程】,好课推荐,一起学习吧!");
                    mShareInfo.setImgUrl("http://img2.example/s/p/114/f84333b6605e4df089567f8753066cb2.jpg!f1080x607.jpg");
                }

                // The ShareInfo content is put under SHARE_TITLE and the fixed course-share text
                // under SHARE_CONTENT; the image resource id, extend and biz type keys are not
                // sent.
                MapScriptable<String, String> map = new MapScriptable<String, String>();
                map.put(EleShareConstants.SHARE_TITLE,mShareInfo.getShareContent());
                map.put(EleShareConstants.SHARE_IMAGE_URL,mShareInfo.getImgUrl());
                map.put(EleShareConstants.SHARE_CONTENT,"eLearning课程分享");
                map.put(EleShareConstants.SHARE_WEB_URL,mShareInfo.getShareWeblink());
                map.put(EleShareConstants.SHARE_CMP_URL,mShareInfo.getComponent_url());
                AppFactory.instance().triggerEvent(EleShareTestActivity.this, methname_social_share, map);
            }
        });


      // The component is looked up only once AppFactory is initialized; the property defaults to
      // true, so a missing value keeps the original label.
      if (AppFactory.instance().isInited()) {
          boolean isAnyPlatfrom = AppFactory.instance().getComponent("com.nd.sdp.component.elearning-share")
                    .getPropertyBool("isAnySharePlatform", true);
          if (!isAnyPlatfrom ){
              btTest.setText("暂无可分享平台");
          }
        }
    }

    public void initView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, carrying the request code, result
        // code and raw Intent, which Android may pass as null.
        MapScriptable<String,Object> map = new MapScriptable();
        map.put("share_request_code",requestCode);
        map.put("share_result_code",resultCode);
        map.put("share_data",data);
        AppFactory.instance().triggerEvent(this,
                "event_authorize_callback",map);

    }
}
