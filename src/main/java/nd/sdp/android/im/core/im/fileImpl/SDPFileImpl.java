/*
 * Wraps the file part of a message body and works out where its bytes live on the device. The
 * constructor copies metadata from the FileBody, and setUrl and setMd5 also write to that body.
 * getTransmitFile prefers the local path and otherwise derives a cached file in the download
 * folder from the name, md5 or url. getPath and the audio, picture and video subclasses build on
 * these fields.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.file.ISDPFile;

public class SDPFileImpl implements ISDPFile {
    private final TransmitFileType fileType;
    private final String encoding;
    private final String encryption;
    /**
     * url, md5, mimeType, localPath and downloadFile are package-private so that the subclasses in
     * this package can build their own file names from them; url holds the body's dentry id.
     */
    String url ;
    String md5 ="";
    String mimeType;
    String localPath;
    private String name;

    private long fileSize;
    private long transmitBytes;
    File downloadFile;

    private FileBody fileBody;
    public SDPFileImpl(FileBody fileBody) {
        this.name = fileBody.getName();
        this.url = fileBody.getDentryId();
        this.md5 = fileBody.getMd5();
        this.mimeType = fileBody.getMimeType();
        this.localPath = fileBody.getPath();
        this.fileSize = fileBody.getFileSize();
        fileType = fileBody.getFileType();
        encoding = fileBody.getEncoding();
        encryption = fileBody.getEncryption();
        this.fileBody = fileBody;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName() {
        if(name == null){
            return "";
        }
        else{
            if(!name.contains(".")){
                // Adds the mime type as an extension when the name has no dot; for example, report
                // with application/pdf gives report.pdf.
                return name + "." + getMimeType();
            }
            return name;
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMd5() {
        if (md5 == null){
            return "";
        }
        return md5;
    }

    @Override
    public String getLocalPath() {
        return localPath;
    }

    @Override
    public String getEncoding() {
        return encoding;
    }

    @Override
    public void setMd5(String md5) {
        this.md5 = md5;
        fileBody.setMd5(md5);
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
        fileBody.setDentryId(url);
    }

    @Override
    public String getEncryption() {
        return encryption;
    }

    @Override
    public TransmitFileType getFileType() {
        return fileType;
    }

    @Override
    public String getPath() {
        // In this class, getTransmitFile throws when there is no local path, no url, no md5 and no
        // cached download file; the local path is then returned as it stands.
        String path = localPath;
        try {
            File file = getTransmitFile();
            if(file!=null) {
                path = file.getAbsolutePath();
                Log.d("SDPFileImpl", "mPath:"+localPath+"\nresult:");
            }
        } catch (IMException e) {
            e.printStackTrace();
        }
        return path;
    }

    @Override
    public String getMimeType() {
        String type = "";
        if(mimeType == null){
            return null;
        }
        type = mimeType;
        // Only the application/ prefix is stripped, so application/pdf becomes pdf while image/png
        // is returned unchanged.
        if(type.startsWith("application/")){
            type = mimeType.replace("application/", "");
        }
        return type;
    }

    @Override
    public long getFilesize() {
        return fileSize;
    }

    public void setTransmitBytes(long transmitBytes) {
        this.transmitBytes = transmitBytes;
    }

    @Override
    public long getTransmitBytes() {
        return transmitBytes;
    }

    @Override
    public double getTransmitProgress() {
        // Returns a fraction, not a percentage, and avoids dividing by zero; for example, 512 of
        // 2048 bytes gives 0.25.
        if(fileSize == 0){
            return 0;
        }
        return (double) transmitBytes / (double) fileSize;
    }

    @Override
    public File getTransmitFile() throws IMException {
        return TextUtils.isEmpty(localPath)?getDownloadFile():new File(localPath);
    }

    public File getDownloadFile() throws IMException {
        if (downloadFile == null) {
            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(md5)) {
                throw new IMException(13, "file url and md5 not set correctly");
            }

            // The name is the base name of the display name, else md5's base name, else the
            // decimal hash of url or, when url is empty, of md5; the raw mime type is then
            // appended unless the name already ends with it, so report with pdf gives report.pdf.
            String name = baseName(this.name);

            if (TextUtils.isEmpty(name)) {
                if (!TextUtils.isEmpty(md5)) {
                    name = baseName(md5);
                }
                if (TextUtils.isEmpty(name)) {
                    name = "" + (TextUtils.isEmpty(url) ? md5 : url).hashCode();
                }
            }
            if (!TextUtils.isEmpty(mimeType) && !name.endsWith(mimeType)) {
                name += "." + mimeType;
            }
            downloadFile = FilePathManager.getDownloadFile(IMSDKGlobalVariable.getContext(), name, false);
        }

        return downloadFile;
    }

    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        // Keeps only the last path element, so a/b/c.txt gives c.txt, and turns . or .. into an
        // empty string so that callers move on to the next fallback.
        String base = new File(name).getName();
        return ".".equals(base) || "..".equals(base) ? "" : base;
    }

    @Override
    public boolean equals(Object ob) {
        if (ob == null) {
            return false;
        }
        if (ob == this) {
            return true;
        }
        if (ob.getClass() != this.getClass()) {
            return false;
        }
        SDPFileImpl file = (SDPFileImpl) ob;

        // Equality rests on url alone: two instances of the same class with equal non-empty urls
        // are equal, and any two whose urls are empty or null are equal; hashCode agrees, since an
        // empty or null url hashes to 0.
        if (!TextUtils.isEmpty(url)) {
            return url.equals(file.url);
        }

        return TextUtils.isEmpty(file.url);
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        if(url != null){
            hash = url.hashCode();
        }
        return hash;
    }
}
