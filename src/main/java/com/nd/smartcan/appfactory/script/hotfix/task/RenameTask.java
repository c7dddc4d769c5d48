/*
 * Installs a component update that LightDownloadAsyncListTask staged. run fetches the
 * LightUpdatingComponent for componentId, and rename moves its ".tmp" folder in the DATA component
 * path to a folder named by the update's create time. On success run records a DATA
 * LightComponent, updateVerifyInfo writes per-file MD5 records through
 * LightComponentVerificationDao, and the updating entry is removed. If no entry exists for the id,
 * run does nothing.
 */
package com.nd.smartcan.appfactory.script.hotfix.task;

import android.content.Context;
import android.util.JsonReader;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightUpdatingComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVerificationInfo;
import com.nd.smartcan.appfactory.script.hotfix.dao.LightComponentVerificationDao;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;

/**
 * 文件重命名的Task
 */
public class RenameTask implements Runnable {
    private static final String TAG = "RenameTask";
    private String componentId;
    private int type;
    private Context mContext;

    /**
     * Package-private. type is used for the new LightComponent and the verification records, while
     * rename uses the type stored on the updating component.
     */
    RenameTask(Context context, String componentId, int type) {
        this.componentId = componentId;
        this.type = type;
        mContext = context;
        // Boolean.FALSE unboxes to false, so this block never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {

        /*
        文件重命名
         */
        LightUpdatingComponent lightUpdatingComponent = LightAppFactory
                .getInstance()
                .getLightUpdatingComponentList()
                .get(componentId);

        //检查组件是否是需要更新
        if (lightUpdatingComponent != null) {
            // A null rootPath, from a missing ".tmp" or a failed rename, leaves the component list
            // and the updating entry unchanged.
            try {
                //替换目录
                String rootPath = rename(lightUpdatingComponent);
                //更新LightComponent列表
                if (rootPath != null) {
                    LightComponent lightComponent = new LightComponent(
                            componentId,
                            type,
                            lightUpdatingComponent.getCreateTime(),
                            LightComponent.Location.DATA,
                            lightUpdatingComponent.getHost());
                    // The component list now points at DATA with the update's create time and
                    // host.
                    LightAppFactory.getInstance().getLightComponentList().updateWithItem(lightComponent, false);
                    //更新文件校验对象
                    updateVerifyInfo(lightUpdatingComponent, rootPath);

                    //删除LightUpdatingComponent列表
                    LightAppFactory.getInstance().getLightUpdatingComponentList().remove(componentId);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 文件重命名
     *
     * @param lightUpdatingComponent 正在更新的组件
     * @return 缓存目录
     * @throws IOException
     */
    private String rename(LightUpdatingComponent lightUpdatingComponent) throws IOException {
        String rootPath = null;

        String dir = Path.getComponentPath(mContext, componentId, lightUpdatingComponent.getType(), LightComponent.Location.DATA);

        //把tmp目录下面的内容移动到缓存目录
        //上次下载的路径
        String path_tmp = dir + File.separator + ".tmp";
        File file_tmp = new File(path_tmp);

        // A missing ".tmp" only logs a warning and returns null.
        if (!file_tmp.exists()) {
            Log.w(TAG, path_tmp + " is not exists");

        } else {
            //移动到真实目录
            File file_cached = new File(dir, String.valueOf(lightUpdatingComponent.getCreateTime()));
            // Any existing folder for this version is deleted first so the rename has a free
            // target.
            if (file_cached.exists()) {
                FileUtils.forceDelete(file_cached);
            }

            if (file_tmp.renameTo(file_cached)) {
                // For create time 200 this is <dir>/200, the folder later verification records
                // point into.
                rootPath = file_cached.getPath();
            }
        }
        return rootPath;
    }

    /**
     * 更新文件校验对象
     *
     * @param lightUpdatingComponent  正在升级的组件
     * @param path_absoluteFilesPath 文件
     * @throws JSONException
     * @throws IOException
     */
    private void updateVerifyInfo(LightUpdatingComponent lightUpdatingComponent, String path_absoluteFilesPath) throws JSONException, IOException {
        //因为之前检查过,如果这里出异常了,说明没有按规则来

        //更新files目录的校验对象
        JsonReader jsonReader = new JsonReader(new StringReader(lightUpdatingComponent.getFileMd5()));
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {

            //更新verifyMap
            String relativeFilePath = jsonReader.nextName();
            String md5 = jsonReader.nextString();
            LightVerificationInfo o = new LightVerificationInfo();
            o.setComponentId(componentId);
            o.setType(type);
            // The keys had their first segment stripped, so they resolve inside the version
            // folder: "js/a.js" becomes <rootPath>/js/a.js.
            o.setFileName(path_absoluteFilesPath
                    + File.separator
                    + relativeFilePath);
            o.setMd5(md5);

            // The absolute file name is the record id. An existing row is updated, otherwise a new
            // one is inserted.
            LightVerificationInfo l = LightComponentVerificationDao.getInstance().queryForId(o.getFileName());

            if (l != null) {
                LightComponentVerificationDao.getInstance().update(o);
            } else {
                //添加
                LightComponentVerificationDao.getInstance().insert(o);
            }
        }
    }
}
