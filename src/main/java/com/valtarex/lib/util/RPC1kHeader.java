package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RPC1kHeader {

    private String version;
    private String country;
    private String language;
    private Date createDateTime;
    private int productFamilyCode;
    private int productOEMCode;
    private int flashFileType;
    private int signaturePosition;
    private String productModel;
    private String signature;
    private boolean signatureOK;
    private String signatureMsg;

    public static final String RPC1K_FAMILY_CODE = fromXoredChars(toXoredChars(""));

    private final static String[] messages = {
        fromXoredChars(toXoredChars("")), // 0
        fromXoredChars(toXoredChars("")), // 1
        fromXoredChars(toXoredChars("")), // 2
        fromXoredChars(toXoredChars("")), // 3
        fromXoredChars(toXoredChars("")), // 4
        fromXoredChars(toXoredChars("")), // 5
        fromXoredChars(toXoredChars("")), // 6
        fromXoredChars(toXoredChars("")), // 7
        fromXoredChars(toXoredChars("")), // 8
        fromXoredChars(toXoredChars("")), // 9
        fromXoredChars(toXoredChars("")), // 10
        fromXoredChars(toXoredChars("")), // 11
        fromXoredChars(toXoredChars("")), // 12
        fromXoredChars(toXoredChars("")), // 13
        fromXoredChars(toXoredChars("")), // 14
        fromXoredChars(toXoredChars(""))  // 15
    };

    public RPC1kHeader(InputStream streamIn){

        version = messages[12];
        country = messages[6];
        language = messages[7];
        createDateTime = new Date();
        productFamilyCode = Integer.parseInt(messages[9]);
        productOEMCode = 0;
        flashFileType = 3;
        signaturePosition = 0;
        productModel = "";


        signature = "";
        signatureOK = false;
        signatureMsg = "";

        BufferedReader streamReader = null;
        String strLine = null;
        boolean inHeader = false;
        boolean headerFound = false;
        String closeErrorMsg = messages[10];

        try {
            streamReader = new BufferedReader(new InputStreamReader(streamIn));
            while ((strLine = streamReader.readLine()) != null) {
                if (inHeader) {
                    parseHeader(strLine, streamReader);
                    break;
                }
                if (headerFound) {
                    inHeader = true;
                }
                if (strLine.startsWith(messages[8])) { headerFound = true; }
            }
            closeErrorMsg = messages[5];

        } catch (FileNotFoundException fnfEx) {
            Trace.logError(messages[15], fnfEx.getMessage());
            closeErrorMsg = messages[14];
        } catch (IOException ex) {
            Trace.logError(messages[11], ex.getMessage());
            closeErrorMsg = messages[13];
        } finally {
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException ex) {
                    Trace.logError(closeErrorMsg, ex.getMessage());
                }
            }
        }
    }

    private void parseHeader(String strLineMain, BufferedReader streamReader) {
        String strLineAppend = "";

        try {
            while (strLineMain.length() < 300 && (strLineAppend = streamReader.readLine()) != null) {
                strLineMain = strLineMain.concat(strLineAppend);
            }
        } catch (Exception ex) {
            Logger.getLogger(RPC1kHeader.class.getName()).log(Level.SEVERE, null, ex);
        }

        try {
            version = extractRange(strLineMain, 21, 28);
            productModel = readField(strLineMain, 41);
            signature = readField(strLineMain, signaturePosition);
            signatureOK = messages[3].equals(signature);
            if (!signatureOK) {
                signatureMsg = messages[4];
            }
        } catch (Exception ex) {
            throw ex;
        }

    }

    private String extractRange(String line, int start, int end) {
        String result = null;
        
        if ((line != null) && (end > start)) {
            if (line.length() >= end) {
                result = line.substring(start, end);
            }
        }
        
        return result;
    }

    // Reads a NUL-padded field starting at start and remembers where the next field begins
    private String readField(String line, int start) {
        String result = "";
        int i = start;
        int fieldLen = 0;
        int padCount = 0;
        boolean terminated = false;
        
        try {
            while (i < line.length()) {
                byte b = (byte) line.charAt(i);
                fieldLen++;
                
                if ((b == 0)) {
                    terminated = true;
                    padCount++;
                } else {
                    if (terminated) {
                        break;
                    }
                }
                
                i++;
            }
            if (i == line.length()) {
                fieldLen++; // the end of the line stands where the next field would begin
            }
            
            result = extractRange(line, start, start + (fieldLen - padCount - 1));
            signaturePosition = start + fieldLen - 1;
        } catch (Exception ex) {
            Trace.logError(messages[2], messages[0]);
            Trace.logError(messages[1], ex.getMessage());
        }
        return result;
    }

    public String getVersion() {
        return version;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public Date getCreateDateTime() {
        return createDateTime;
    }

    public int getProductFamilyCode() {
        return productFamilyCode;
    }

    public int getProductOEMCode() {
        return productOEMCode;
    }

    public int getFlashFileType() {
        return flashFileType;
    }

    public boolean isSignatureOK() {
        return signatureOK;
    }

    public String getSignatureMsg(){
        return signatureMsg;
    }
    
    private static char[] toXoredChars(String s) {
        
        char[] c = s.toCharArray();
        
        if (c.length == 1){
        c[0] = (char) (c[0] ^ 0x12); }
        
        return c;
    }
    
    // XORs each char with a key chosen by its position modulo 5
    private static String fromXoredChars(char[] c) {
        
        int i;
        
        for (i = 0; i++ < c.length;){
        c[i - 1] = (char) (c[i - 1] ^ "8\u00058;\u0012".charAt((i - 1) % 5)); }
        
        return new String(c).intern();
    }
    
}
