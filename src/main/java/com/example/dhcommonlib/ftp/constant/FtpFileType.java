/*
 * Enumerates the kinds of entries in an FTP listing. Each kind is paired with a fixed integer code
 * and a Chinese display label, and a code can be mapped back to its constant.
 */
package com.example.dhcommonlib.ftp.constant;

public enum FtpFileType {
    FOLDER(0,"文件夹"),
    VIDEO(1,"视频"),
    PICTURE(2,"图片"),
    AUDIO(3,"音频"),
    OTHERS(4,"其他"),
    BACKWORD(5,"返回");

    private Integer intVal;
    private String strVal;
    public Integer getIntVal() {
        return intVal;
    }
    public String getStrVal() {
        return strVal;
    }

    FtpFileType(Integer intVal,String strVal){
        this.intVal = intVal;
        this.strVal = strVal;
    }

    /**
     * Does a linear scan over values() and returns null when no constant carries the code. For
     * example, 6 or null gives null.
     */
    public static FtpFileType getEnumByInt(Integer val){
        FtpFileType[] allEnums = FtpFileType.values();
        for (FtpFileType ele : allEnums) {
            if(ele.intVal == val){
                return ele;
            }
        }
        return null;
    }
}
