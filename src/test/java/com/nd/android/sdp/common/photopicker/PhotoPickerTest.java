package com.nd.android.sdp.common.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;

import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    private List<String> mPictures;

    /**
     * A page asks for at most two pictures: the picker opens on the device's pictures, newest
     * first after the camera cell.
     */
    private PhotoPickerActivity openPicker(Application app) throws Exception {
        mPictures = MediaStoreStandIn.addPictures(app, 3);
        Activity page = MainTestSupport.build(CommonBaseCompatActivity.class, null);
        PhotoPickerActivity.startWithConfig(page, 7, new PickerConfig.Builder().setVideo(false).setMaxCount(2).build());
        Intent intent = shadowOf(page).getNextStartedActivity();
        PhotoPickerActivity picker = MainTestSupport.build(PhotoPickerActivity.class, intent);
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.rv_photos);
        long end = System.currentTimeMillis() + 10000;
        while (grid.getAdapter().getItemCount() < 4 || grid.findViewHolderForAdapterPosition(3) == null) {
            assertTrue("the grid shows no pictures", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return picker;
    }

    private static void check(PhotoPickerActivity picker, int position) {
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.rv_photos);
        MainTestSupport.tap(grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.v_selected));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void twoPicturesChosenComeBackInTheirOrderAndAThirdIsRefused() throws Exception {
        PhotoPickerActivity picker = openPicker(TestProgram.start());

        check(picker, 2);
        check(picker, 1);
        check(picker, 3);

        assertEquals("At most 2 can be chosen", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.rv_photos);
        assertFalse(((CheckBox) grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.v_selected)).isChecked());
        Button done = (Button) picker.getCompleteButtonView();
        assertEquals("Done (2/2)", done.getText().toString());
        MainTestSupport.tap(done);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        PhotoPickerResult result = shadowOf(picker).getResultIntent().getParcelableExtra("SELECTED_PHOTOS_V2");
        assertEquals(Arrays.asList(mPictures.get(1), mPictures.get(0)), result.getPathList());
        assertFalse(result.isOriginal());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void leavingWithNoneChosenReturnsNothing() throws Exception {
        PhotoPickerActivity picker = openPicker(TestProgram.start());
        check(picker, 1);
        check(picker, 1);

        assertFalse(picker.getCompleteButtonView().isEnabled());
        picker.onBackPressed();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }
}
