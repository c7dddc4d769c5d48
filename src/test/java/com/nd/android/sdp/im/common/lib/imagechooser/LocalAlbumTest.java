package com.nd.android.sdp.im.common.lib.imagechooser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.nd.android.sdp.common.photopicker.MediaStoreStandIn;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local album picker, opened by its starter (no page of the program opens it). */
@RunWith(RobolectricTestRunner.class)
public class LocalAlbumTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void theAlbumListShowsTheFolderAndTheBackArrowClosesThePicker() throws Exception {
        MediaStoreStandIn.addPictures(TestProgram.start(), 3);
        Activity page = MainTestSupport.build(CommonBaseCompatActivity.class, null);
        LocalAlbumMultiSelect.startLocalAlbumMultiSelect(page, new ActivityConfig.ActivityConfigBuilder().setRequestCode(7).build());
        Activity picker = MainTestSupport.build(LocalAlbumMultiSelect.class, shadowOf(page).getNextStartedActivity());
        MainTestSupport.shownRow(picker.findViewById(R.id.lv_local_album), "DCIM(3)");
        MainTestSupport.backArrowCloses(picker);
    }
}
