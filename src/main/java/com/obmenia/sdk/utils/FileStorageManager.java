/*
 * Saves, reads, loads and deletes single files described by a FileConfig, through one shared
 * instance that holds no state. Each operation first resolves the folder with getStoragePath, then
 * uses that folder plus the file name as the path. save writes either a serialized object or the
 * text content; read returns the text and load deserializes the object back.
 */
package com.obmenia.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class FileStorageManager {
    private static FileStorageManager instance = new FileStorageManager();

    public static FileStorageManager getInstance(){
        return instance;
    }

    /**
     * An explicit directory wins; otherwise the package folder on external storage is used only
     * while the media is mounted, and an empty result makes every operation skip the file.
     */
    private String getStoragePath(Context context, FileConfig config){
        String storagePath="";
        if (!TextUtils.isEmpty(config.getDirectory())) {
            storagePath=config.getDirectory();
        } else {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                storagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        +"/"+context.getPackageName()+"/";
            }
        }
        return storagePath;
    }

    /**
     * 存储文件
     */
    public boolean save(Context context,FileConfig config){
        boolean result=false;
        try {
            String fileName = config.getFileName();
            String storagePath = getStoragePath(context, config);

            if (!TextUtils.isEmpty(storagePath)) {
                File dir = new File(storagePath);
                File file = new File(storagePath + fileName);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Serialized data takes precedence; the content is written as default-charset
                // bytes only when data is null.
                if (config.getData() != null) {
                    final FileOutputStream out = new FileOutputStream(file);
                    ObjectOutputStream objOut = new ObjectOutputStream(out);
                    objOut.writeObject(config.getData());
                    out.close();
                    objOut.close();
                } else {
                    final FileOutputStream out = new FileOutputStream(file);
                    out.write(config.getContent().getBytes());
                    out.close();
                }
                // Set to true only after a complete write; any exception, including a
                // non-serializable object, leaves it false.
                result = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 读取文件中的字符串
     */
    public String read(Context context,FileConfig config){
        String result=null;
        String storagePath = getStoragePath(context, config);
        // An unresolved path returns an empty string, while a missing folder, a missing file or a
        // read error returns null, so callers need to handle both.
        if(TextUtils.isEmpty(storagePath)){
            return "";
        }

        File dir = new File(storagePath);
        File file = new File(storagePath + config.getFileName());
        // A folder that did not exist is created, and the read is skipped because the file cannot
        // be there yet.
        if (!dir.exists()) {
            dir.mkdirs();
        }else if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                StringBuffer buffer = new StringBuffer();
                // Reads in 1024-char chunks and appends only the count actually read, so the text
                // is kept exactly, line breaks included.
                char[] chars = new char[1024];
                int count;
                while ((count = reader.read(chars)) != -1) {
                    buffer.append(chars, 0, count);
                }
                result = buffer.toString();
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 读取文件中的Object类型的数据
     */
    public Object load(Context context,FileConfig config){
        Object result=null;
        String storagePath = getStoragePath(context, config);
        if (!TextUtils.isEmpty(storagePath)) {
            File dir = new File(storagePath);
            File file = new File(storagePath + config.getFileName());
            if (!dir.exists()) {
                dir.mkdirs();
            } else if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file);
                     ObjectInputStream objIn = new ObjectInputStream(in) {
                         /**
                          * The file lies in shared storage, so only plain JDK types (java.lang, java.util and
                          * primitive arrays) are read back; any other class ends the load with null.
                          */
                         @Override
                         protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                             // Strips array markers so that element types are checked:
                             // "[Ljava.util.HashMap;" becomes "java.util.HashMap;" and "[[I"
                             // becomes "I", and both are accepted, while a name like
                             // "com.example.Item" is rejected and the caught exception leaves
                             // result null.
                             String name = desc.getName().replaceFirst("^\\[+L?", "");
                             if (!name.matches("java\\.(lang|util)\\.[A-Z][^.;]*;?|[ZBCSIJFD]")) {
                                 throw new InvalidClassException(desc.getName(), "not a plain JDK type");
                             }
                             return super.resolveClass(desc);
                         }
                     }) {
                    result = objIn.readObject();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 删除文件
     */
    public void delete(Context context,FileConfig config){

        String storagePath = getStoragePath(context, config);

        if (!TextUtils.isEmpty(storagePath)) {
            File dir = new File(storagePath);
            File file = new File(storagePath + config.getFileName());
            // Deletes only when both the folder and the file exist; the boolean from File.delete
            // is ignored, so a failed delete goes unreported.
            if (dir.exists() && file.exists()) {
                file.delete();
            }
        }
    }
}
