package com.valtarex.lib.util;

import java.io.File;
import java.util.Date;
import java.util.ResourceBundle;

public class PropertiesReport {

    private String[] resFileNames;
    static ResourceBundle bundle = null;
    static private final String[] messages = {
        fromXoredChars(toXoredChars("")),// 0
        fromXoredChars(toXoredChars("")),// 1
        fromXoredChars(toXoredChars("")),// 2
        fromXoredChars(toXoredChars("")),// 3
        fromXoredChars(toXoredChars("")),// 4
        fromXoredChars(toXoredChars("")),// 5
        fromXoredChars(toXoredChars("")),// 6
        fromXoredChars(toXoredChars("")),// 7
        fromXoredChars(toXoredChars("")), // 8
        fromXoredChars(toXoredChars(""))}; // 9
    static private String basePath = "";
    static private String sourceDirName = fromXoredChars(toXoredChars(""));
    static private String targetDirName = fromXoredChars(toXoredChars(""));
    static final String systemProperty = System.getProperty(fromXoredChars(toXoredChars("")));


    public PropertiesReport(String path) {
        basePath = path.endsWith("") ? path : path + "";

    }

    public void setResFileNames(Object[] resNames) {
        resFileNames = new String[resNames.length];
        System.arraycopy(resNames, 0, resFileNames, 0, resFileNames.length);
    }

    public String[] getResFileNames() {
        return resFileNames;
    }

    private void compareFiles(String sourceFile, String targetFile){

        PropertiesCompare pc = new PropertiesCompare(sourceFile, targetFile, true, true, true, true);
        pc.performCompare();

        System.out.println(systemProperty + systemProperty);
    }

    private void compareDirectories(String path, String subPath){

        String fileName = path + subPath;
        File dirFile = new File(fileName);


        File[] fileList = dirFile.listFiles();

        if(!dirFile.isDirectory()) {
            System.out.println( messages[4]
                                + fileName
                                + messages[3]);
            System.out.println(messages[1]);
            System.exit(-1);
        }

        if(fileList != null) {
            int numberOfFiles = fileList.length;
            for(int i = 0; i < numberOfFiles; i++){

                if(fileList[i].isFile()) {


                    String sourceFile = basePath + sourceDirName + subPath + "" + fileList[i].getName();
                    String targetFile = basePath + targetDirName + subPath + "" + fileList[i].getName();
                    File errorCheck = new File(targetFile);

                    if(errorCheck.exists()) {
                        compareFiles(sourceFile, targetFile);
                    } else {

                        System.out.println(messages[2] + fileList[i].getName() + messages[0]);
                    }
                }

                if(fileList[i].isDirectory()){
                    compareDirectories(path, subPath + "" + fileList[i].getName());
                }
            }
        }

    }


    public static void main(String[] args) {

        if ( (args == null) || (args.length != 1) ) {
            System.out.println(systemProperty
                               + messages[5]
                               + systemProperty);
            return;
        }
        System.out.println(messages[9]);
        System.out.println(messages[7]);
        System.out.println(messages[8] + new Date().toString());
        System.out.println(messages[6] + systemProperty);

        PropertiesReport pr = new PropertiesReport(args[0]);
        pr.compareDirectories(basePath + sourceDirName, "");
    }

    private static char[] toXoredChars(String s) {

        char[] c = s.toCharArray();

        if (c.length == 1){
        c[0] = (char) (c[0] ^ 0x3c); }

        return c;
    }

    // XORs each char with a key chosen by its position modulo 5
    private static String fromXoredChars(char[] c) {

        int i;

        for (i = 0; i++ < c.length;){
        c[i - 1] = (char) (c[i - 1] ^ "\u0006M=7<".charAt((i - 1) % 5)); }

        return new String(c).intern();
    }

}
