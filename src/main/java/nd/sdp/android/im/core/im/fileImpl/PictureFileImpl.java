/*
 * Describes an image attachment. It keeps the width, height and full-image marker from the image
 * body and resolves the file to send or store, using the download folder when there is no local
 * path.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.UUID;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.file.IPictureFile;

public class PictureFileImpl extends SDPFileImpl implements IPictureFile {

    public static final String TRUE = "true";
    private int width;
    private int height;
    private String fullImage = null;

    public PictureFileImpl(ImageBody imageBody){
        super(imageBody);
        width = imageBody.getWidth();
        height = imageBody.getHeight();
        fullImage = imageBody.isFullImage();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public File getTransmitFile() throws IMException{
        File file;
        if(!TextUtils.isEmpty(localPath)){
            file = new File(localPath);
        }else{
            // Without a local path, the name is md5's base name, or a random UUID when md5 is
            // empty or gives . or ..; the result is not cached, so each such call may point at a
            // different file.
            String name = TextUtils.isEmpty(md5) ? md5 : new File(md5).getName();
            if(TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)){
                name = UUID.randomUUID().toString();
            }
            file = FilePathManager.getDownloadFile(IMSDKGlobalVariable.getContext(), name, false);

        }
        return file;
    }

    @Override
    public boolean isFullImage() {
        return TRUE.equalsIgnoreCase(fullImage);
    }
}
