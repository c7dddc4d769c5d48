/*
 * Hosts the file explorer fragment declared in its layout and lets that fragment control the
 * toolbar and back navigation. onCreate finds the fragment by its id, the back key asks the
 * fragment first, and setToolbar is the callback the fragment uses to install its toolbar as the
 * action bar.
 */
package com.nd.android.sdp.module_file_explorer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;

public class FileExplorerActivity extends CommonBaseCompatActivity implements FileExplorerFragment.FileExplorerInterface {

    private FileExplorerFragment mFragment;

    public FileExplorerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated layout
        // uses it.
        setTheme(R.style.CommonBase_Theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_explorer_activity_file_explorer);

        if(null == mFragment) {
            mFragment = (FileExplorerFragment) this.getSupportFragmentManager()
                    .findFragmentById(R.id.fragment);
        }
    }

    public Fragment getFragment(int fragmentID) {
        return mFragment;
    }

    @Override
    public void onBackPressed() {
        // If the fragment's onBack returns true, the fragment has handled the key; only when it
        // returns false does the activity handle back itself.
        if (!mFragment.onBack())
            super.onBackPressed();
    }

    @Override
    public void setToolbar(Toolbar toolbar) {
        if (null != toolbar) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Home finishes the activity directly, without asking the fragment's onBack first
                // as the back key does.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
