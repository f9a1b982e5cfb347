/*
 * Carries the settings for one FileStorageManager call: a directory, a file name, text content and
 * an optional object, assembled through the nested Builder and copied field by field at build().
 */
package com.obmenia.sdk.utils;

import android.content.Context;
import android.os.Environment;

public class FileConfig {
    private Object data;
    private String directory = "";
    private String fileName = "";
    private String content = "";

    public FileConfig(Builder builder) {
        fileName=builder.fileName;
        content = builder.content;
        directory = builder.directory;
        data = builder.data;
    }

    /**
     * 用于创建FileConfig Builder类
     */
    public static class Builder{
        String directory = "";
        String fileName = "";
        String content= "";
        Object data;

        public Builder(){
        }

        /**
         * Targets a folder named after the package under the external storage root, ending in a
         * slash because callers append the file name directly; the no-arg constructor leaves the
         * directory empty so that FileStorageManager chooses the path.
         */
        public Builder(Context context){
            directory=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+context.getPackageName()
                    +"/";
        }

        /**
         * A non-null object makes FileStorageManager.save serialize it and ignore the content.
         */
        public Builder setData(Object data) {
            this.data = data;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public FileConfig build() {
            return new FileConfig(this);
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }
    }

    public Object getData() {
        return data;
    }

    public String getContent() {
        return content;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDirectory() {
        return directory;
    }
}
