/*
 * Stores key=value lines in one text file under external storage, whose path is fixed at
 * construction and created if missing. writeToSDFile, writeToUpdateKeyname and deleteContent each
 * read the whole file, rebuild it in memory and overwrite it, ending with a count=N line that
 * counts the kept lines except the 已配置列表 line. Readers either load the file as
 * java.util.Properties or split each line on '=' themselves, and the two can disagree on keys.
 * Other methods treat the same file as raw text or bytes, and copy duplicates it into another
 * file.
 */
package com.erp.service.util;

import android.os.Environment;

import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

public class PropertyUtil {
    /**
     * Always ends with File.separator, so dirname and filename are appended directly.
     */
    private String SDCardRoot; // SD卡路径
    private String filepath; // 文件路径
    private String filename; //文件名称
    private String dirname; //文件夹名称

    public PropertyUtil(String adirname,String afilename) {
        dirname = adirname;
        filename = afilename;
        SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator;// 获取存储卡的路径
        filepath = SDCardRoot + dirname + File.separator + filename;
        // A failure to create is only printed. The object is still built, and later reads then
        // take their FileNotFoundException paths.
        if(isFileExist()==false){
            try {
                createFileInSDCard();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * Works like the no-argument version but on the path built from the arguments. copy uses it to
     * create its target.
     */
    public File createFileInSDCard(String filename,String dirname) throws IOException {
        File dir=new File(SDCardRoot+dirname);
        dir.mkdir();
        File file=new File(SDCardRoot+dirname+File.separator+filename);
        file.createNewFile();
        return file;
    }

    public File createFileInSDCard() throws IOException {
        File dir=new File(SDCardRoot+dirname);
        // mkdir creates one level only and its result is ignored, so if the parent is missing
        // createNewFile throws IOException. An existing file is left untouched.
        dir.mkdir();
        File file=new File(filepath);
        file.createNewFile();
        return file;
    }

    public void deleteFileInSDCard() throws IOException {
        File dir=new File(SDCardRoot+dirname);
        dir.mkdir();
        File file=new File(filepath);
        // The directory is created if missing. The delete result is ignored, so a missing file
        // raises nothing.
        file.delete();
    }

    public boolean isFileExist(String filename,String dirname){
        // Checks the path built from the arguments, not this instance's file.
        File file=new File(SDCardRoot+dirname+File.separator+filename);
        return  file.exists();
    }

    public boolean isFileExist(){
        File file=new File(filepath);
        return  file.exists();
    }

    /**
     * This returns false when the key is missing from the file or the file cannot be read.
     */
    public boolean isRoomconfiged(String key){ //判断是否已经配置了房间
        boolean roomconfiged=true;
        String value = null;
        Properties prop = new Properties();
        try {
            // Properties also treats ':' and whitespace as separators and '#' lines as comments.
            // So the line "a:b=c" gives key a here, but key a:b in readContentFromSDFile.
            BufferedReader br =new BufferedReader(new FileReader(filepath));
            prop.load(br);
            br.close();
            value=prop.getProperty(key);
            // The value is printed to standard output on every check.
            System.out.println(value);
        } catch (IOException e) {
            e.printStackTrace();
        }catch (NullPointerException e){
            return roomconfiged=false;
        }
        return value!=null;
    }

    public String readFromSDPropertiesFile(String key){ //从sd卡特定的文件读取特定字符串
        String value = "";
        // The file is read twice: once by isRoomconfiged to check the key, then again here. A
        // missing key gives null, while an IOException while opening or loading gives "".
        if(isRoomconfiged(key)==false){
            return null;
        }
        Properties prop = new Properties();
        try {
            BufferedReader br =new BufferedReader(new FileReader(filepath));
            prop.load(br);
            value=prop.getProperty(key);
            br.close();
        } catch (IOException e) {
        }
        return value;
    }

    /**
     * The line is split on the first '=' only, so a value may contain '='. A line without '='
     * gives "". The 已配置列表 line is never matched. A missing file or key also gives "".
     */
    public String readContentFromSDFile(String key){ //从sd卡特定的文件读取特定字符串
        try {
            FileReader fr=new FileReader(filepath);

            BufferedReader br=new BufferedReader(fr);
            String tmpStr=br.readLine();
            String keyValue[];
            while(tmpStr!=null){
                keyValue=tmpStr.split("\\=", 2);
                if(keyValue[0].equals("已配置列表")){
                    tmpStr=br.readLine();
                    continue;
                }
                else if(keyValue[0].equals(key)){
                    if(keyValue.length==2){
                        br.close();
                        fr.close();
                        return keyValue[1].toString();
                    }
                    else {
                        br.close();
                        fr.close();
                        return "";
                    }
                }
                tmpStr=br.readLine();
            }
            br.close();
            fr.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void writeToSDFile(String key,String value){ //写入内容到sd卡文件中
        // count tallies the lines written back, excluding 已配置列表, plus the new pair unless its key
        // is 已配置列表.
        int count=0;
        try{
            FileReader fr=new FileReader(filepath);
            BufferedReader br=new BufferedReader(fr);
            String tmpStr=br.readLine();
            StringBuilder sb=new StringBuilder();
            String keyValue[];
            while(tmpStr!=null){
                // Only keyValue[0] is used, so splitting on every '=' does no harm. A blank line
                // yields key "" and is kept and counted.
                keyValue=tmpStr.split("\\=");
                // Every line with this key and the old count line are dropped, and the new pair is
                // appended at the end. Example: a=1, b=2, count=2 with ("a","5") gives b=2, a=5,
                // count=2.
                if(keyValue[0].equals(key) || keyValue[0].equals("count")){
                    tmpStr=br.readLine();
                    continue;
                }
                else {
                    sb.append(tmpStr);
                    sb.append("\r\n");
                }
                if(!keyValue[0].equals("已配置列表")){
                    count=count+1;
                }
                tmpStr=br.readLine();
            }
            sb.append(key).append("=").append(value).append("\r\n");
            if(!key.equals("已配置列表")){
                count=count+1;
            }
            // The count line is written last, with no line break after it. A missing file makes
            // FileReader throw, so nothing is written.
            sb.append("count").append("=").append(count);
            br.close();
            fr.close();
            FileOutputStream fos=new FileOutputStream(filepath);
            // Text is encoded with the platform default charset, the same one FileReader decodes
            // with.
            fos.write(sb.toString().getBytes());
            fos.flush();
            fos.close();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every line before the first '=' is returned, including the 已配置列表 line. Only "count" is
     * excluded. The reader is closed after reading.
     */
    public ArrayList<String> readKeysfromSDFile(){ //从sd卡文件中读取所有键
        ArrayList<String> roomkeys=new ArrayList<String>();
        try{
            FileReader fr=new FileReader(filepath);
            BufferedReader br=new BufferedReader(fr);
            String tmpStr=br.readLine();
            String keyValue[];
            while(tmpStr!=null){
                // A blank line adds "" to the list.
                keyValue=tmpStr.split("\\=");
                if(!keyValue[0].equals("count")){
                    roomkeys.add(keyValue[0]);
                }
                tmpStr=br.readLine();
            }
            br.close();
            fr.close();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return roomkeys;
    }

    public void writeToUpdateKeyname(String oldkey, String newkey, String value){ //更新键名并写入sd卡文件中
        int count=0;
        try{
            FileReader fr=new FileReader(filepath);
            BufferedReader br=new BufferedReader(fr);
            String tmpStr=br.readLine();
            StringBuilder sb=new StringBuilder();
            String keyValue[];
            while(tmpStr!=null){
                keyValue=tmpStr.split("\\=");
                // Every line with oldkey is replaced in place, keeping its position, and each
                // replaced line adds one to count. If oldkey is absent the pairs stay as they
                // were, but count is still recomputed.
                if(keyValue[0].equals(oldkey) && !keyValue[0].equals("count")){
                    sb.append(newkey).append("=").append(value).append("\r\n");
                    count=count+1;
                }
                else if(!keyValue[0].equals("count")){
                    sb.append(tmpStr);
                    sb.append("\r\n");
                    if(!keyValue[0].equals("已配置列表")){
                        count=count+1;
                    }
                }
                tmpStr=br.readLine();
            }
            sb.append("count").append("=").append(count);
            br.close();
            fr.close();
            FileOutputStream fos=new FileOutputStream(filepath);
            fos.write(sb.toString().getBytes());
            fos.flush();
            fos.close();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void deleteContent(String key){ //删除内容
        int count=0;
        try{
            FileReader fr=new FileReader(filepath);
            BufferedReader br=new BufferedReader(fr);
            String tmpStr=br.readLine();
            StringBuilder sb=new StringBuilder();
            String keyValue[];
            while(tmpStr!=null){
                keyValue=tmpStr.split("\\=");
                // This is the same rebuild as writeToSDFile without appending a pair, so count
                // drops by one for each removed line other than 已配置列表. Passing "count" only
                // recomputes it.
                if(keyValue[0].equals(key) || keyValue[0].equals("count")){
                    tmpStr=br.readLine();
                    continue;
                }
                else {
                    sb.append(tmpStr);
                    sb.append("\r\n");
                }
                if(!keyValue[0].equals("已配置列表")) {
                    count = count + 1;
                }
                tmpStr=br.readLine();
            }
            sb.append("count").append("=").append(count);
            br.close();
            fr.close();
            FileOutputStream fos=new FileOutputStream(filepath);
            fos.write(sb.toString().getBytes());
            fos.flush();
            fos.close();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getFilePath(){
        return filepath;
    }

    public String readLine(){
        try{
            FileReader fr=new FileReader(filepath);
            BufferedReader br=new BufferedReader(fr);
            // Only the first line is read. An empty or missing file gives null.
            String line=br.readLine();
            br.close();
            fr.close();
            if(line!=null){
                return line;
            }

        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void writeToUpdateKeynameFirst(String oldkey, String newkey, String value){ //替换第一个匹配的行并写入sd卡文件中
        try{
            boolean firstdealed=false;
            FileReader fr=new FileReader(filepath);
            BufferedReader br=new BufferedReader(fr);
            String tmpStr=br.readLine();
            StringBuilder sb=new StringBuilder();
            while(tmpStr!=null){
                // Whole lines are compared, not keys, and only the first match is replaced, by two
                // lines: newkey, then value. Example: lines A, B, A with (A, X, Y) become X, Y, B,
                // A. The count line is not touched.
                if(tmpStr.equals(oldkey) && firstdealed==false){
                    sb.append(newkey).append("\r\n");
                    sb.append(value).append("\r\n");
                    firstdealed=true;
                }
                else {
                    sb.append(tmpStr);
                    sb.append("\r\n");
                }
                tmpStr=br.readLine();
            }
            br.close();
            fr.close();
            FileOutputStream fos=new FileOutputStream(filepath);
            fos.write(sb.toString().getBytes());
            fos.flush();
            fos.close();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
        写普通文件
     */
    public void writeGeneralFile(String content){
        try{
            FileOutputStream fos=new FileOutputStream(filepath);
            // GB2312 is used here, unlike the default charset of the key=value writers, and the
            // file is overwritten.
            fos.write(content.getBytes("gb2312"));
            fos.flush();
            fos.close();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
        读普通文件
     */
    public byte[] readGeneralFile(){
        byte[] buf = null;
        try{
            FileInputStream fis=new FileInputStream(filepath);
            // The buffer is sized from available() and filled by one read. A missing file returns
            // null.
            int len = fis.available();
            buf=new byte[len];
            fis.read(buf,0,len);
            fis.close();

        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return buf;
    }

    /**
     * Copies this instance's file to the file named by the arguments.
     */
    public void copy(String adirname,String afilename){
        try{
            String line="";
            BufferedReader br=null;
            StringBuilder sb=new StringBuilder();
            // This creates the target file named by the arguments and writes the content to it.
            File file = createFileInSDCard(afilename,adirname);
            file=new File(SDCardRoot+adirname+File.separator+afilename);
            FileReader fr=new FileReader(filepath);
            br = new BufferedReader(fr);
            FileOutputStream fos=new FileOutputStream(file);
            line = br.readLine();
            while (line != null)
            {
                // Each line is written back followed by \r\n, so line ends become CRLF and a CRLF
                // follows the last line. FileOutputStream truncates the target first.
                sb.append(line).append("\r\n");
                line = br.readLine();
            }
            fos.write(sb.toString().getBytes());
            fos.flush();
            fos.close();
            fr.close();
            br.close();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

}
