/*
 * Loads two properties files and prints to standard output the keys found in only one file and the
 * keys whose values differ. performCompare prints the settings and loads each file on its own; it
 * stops unless both loaded. It then scans the first file's keys and after that the second file's
 * keys. Both scans feed compareEntry, which alone updates the shared differenceCount and uses the
 * report flags to decide what to print. main builds an instance from two, three or six arguments,
 * or uses the defaults when there are none.
 */
package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;

public class PropertiesCompare
{

    private String firstPath;
    private String secondPath;
    /**
     * When true, each difference is printed with its values; when false, only the key is printed.
     */
    private boolean printValues = true;
    /**
     * Each report flag only controls printing for its kind of difference; compareEntry counts the
     * difference either way.
     */
    private boolean reportOnlyInFirst = true;
    private boolean reportOnlyInSecond = true;
    private boolean reportDifferences = true;
    /**
     * performCompare does not reset this total, so a second call on the same instance adds to it.
     */
    private int differenceCount = 0;
    
    private static final String[] encodedStrings = new String[34];
    
   	static
   	{
	    encodedStrings[0] = decode(toCodedChars(""));	// 0
	    encodedStrings[1] = decode(toCodedChars(""));	// 1 
	    encodedStrings[2] = decode(toCodedChars(""));	// 2 
	    encodedStrings[3] = decode(toCodedChars(""));	// 3 
	    encodedStrings[4] = decode(toCodedChars(""));	// 4 
	    encodedStrings[5] = decode(toCodedChars(""));	// 5 
	    encodedStrings[6] = decode(toCodedChars(""));	// 6 
	    encodedStrings[7] = decode(toCodedChars(""));	// 7 
	    encodedStrings[8] = decode(toCodedChars(""));	// 8 
	    encodedStrings[9] = decode(toCodedChars(""));	// 9 
	    encodedStrings[10] = decode(toCodedChars(""));	// 10 
	    encodedStrings[11] = decode(toCodedChars(""));	// 11 
	    encodedStrings[12] = decode(toCodedChars(""));	// 12 
	    encodedStrings[13] = decode(toCodedChars(""));	// 13 
	    encodedStrings[14] = decode(toCodedChars(""));	// 14 
	    encodedStrings[15] = decode(toCodedChars(""));	// 15 
	    encodedStrings[16] = decode(toCodedChars(""));	// 16 
	    encodedStrings[17] = decode(toCodedChars(""));	// 17 
	    encodedStrings[18] = decode(toCodedChars(""));	// 18 
	    encodedStrings[19] = decode(toCodedChars(""));	// 19 
	    encodedStrings[20] = decode(toCodedChars(""));	// 20 
	    encodedStrings[21] = decode(toCodedChars(""));	// 21 
	    encodedStrings[22] = decode(toCodedChars(""));	// 22 
	    encodedStrings[23] = decode(toCodedChars(""));	// 23 
	    encodedStrings[24] = decode(toCodedChars(""));	// 24 
	    encodedStrings[25] = decode(toCodedChars(""));	// 25 
	    encodedStrings[26] = decode(toCodedChars(""));	// 26 
	    encodedStrings[27] = decode(toCodedChars(""));	// 27 
	    encodedStrings[28] = decode(toCodedChars(""));	// 28 
	    encodedStrings[29] = decode(toCodedChars(""));	// 29 
	    encodedStrings[30] = decode(toCodedChars(""));	// 30 
	    encodedStrings[31] = decode(toCodedChars(""));	// 31 
	    encodedStrings[32] = decode(toCodedChars(""));	// 32 
	    encodedStrings[33] = decode(toCodedChars(""));	// 33 
	}

    public PropertiesCompare()
    {
        // Uses table entries 7 and 6 as the paths, with every flag on.
        this(encodedStrings[7], encodedStrings[6], true, true, true, true);
    }

    public PropertiesCompare(String first, String second,
                             boolean print,
                             boolean differencesInFirst,
                             boolean differencesInSecond,
                             boolean differentValues)
    {
        firstPath = first;
        secondPath = second;
        printValues = print;
        reportOnlyInFirst = differencesInFirst;
        reportOnlyInSecond = differencesInSecond;
        reportDifferences = differentValues;
    }

    public void performCompare()
    {
        Properties firstProp = null;
        Properties secondProp = null;
        
        printSettings();
       
        try
        {
            File firstFile = new File(firstPath);
            // try-with-resources closes the stream even when load fails.
            try (FileInputStream inputStream = new FileInputStream(firstFile))
            {
                firstProp = new Properties();
                firstProp.load(inputStream);
            }
        }
        catch (Exception e)
        {
            // An open or parse failure leaves firstProp null. The second file is still loaded, so
            // checkBothLoaded can report both outcomes.
            Trace.logError(encodedStrings[0], encodedStrings[3]+firstPath);
            firstProp = null;
        }
        
        try
        {
            File secondFile = new File(secondPath);
            try (FileInputStream inputStream = new FileInputStream(secondFile))
            {
                secondProp = new Properties();
                secondProp.load(inputStream);
            }
        }
        catch (Exception e)
        {
            Trace.logError(encodedStrings[5], encodedStrings[1]+secondPath);
            secondProp = null;
        }
        
        if(!this.checkBothLoaded(firstProp,secondProp)){
            return;
        }
        
        // The first pass covers keys in both files and keys only in the first. The second pass
        // adds only keys absent from the first, so no key is counted twice.
        this.compareFirstKeys(firstProp,secondProp);
        this.compareSecondKeys(firstProp,secondProp);
        
        if(differenceCount > 0){
            System.out.println(encodedStrings[2]+differenceCount);
        }
        else{
            System.out.println(encodedStrings[4]);
        }
    }

    private void printSettings(){
        System.out.println(encodedStrings[27]);
        System.out.println(encodedStrings[30]);
        System.out.println(encodedStrings[31]+firstPath);
        System.out.println(encodedStrings[25]+secondPath);
        System.out.println(encodedStrings[28]+String.valueOf(printValues));
        System.out.println(encodedStrings[26]+String.valueOf(reportOnlyInFirst));
        System.out.println(encodedStrings[32]+String.valueOf(reportOnlyInSecond));
        System.out.println(encodedStrings[29]+String.valueOf(reportDifferences));
        System.out.println(encodedStrings[33]);
    }
    
    /**
     * Prints each loaded file's size and one message for whichever load failures occurred. It
     * returns true only when both files loaded.
     */
    private boolean checkBothLoaded(Properties firstProp,Properties secondProp){
        System.out.println(" ");
        if(firstProp != null){
            System.out.println(encodedStrings[24]+firstProp.size());
        }
        if(secondProp != null){
            System.out.println(encodedStrings[22]+secondProp.size());
        }
        if((firstProp != null) && (secondProp == null)){
            System.out.println(encodedStrings[20]);
        }
        if((firstProp == null) && (secondProp != null)){
            System.out.println(encodedStrings[23]);
        }
        if((firstProp == null) && (secondProp == null)){
            System.out.println(encodedStrings[21]);
        }
        if((firstProp != null) && (secondProp != null)){
            return true;
        }
        return false;
    }
    
    private void compareFirstKeys(Properties firstProp,Properties secondProp){
        String key;
        String keyValue;
        String secondValue;
        
        // Keys come in Hashtable order, not sorted.
        Enumeration eFirst = firstProp.keys();
        while(eFirst.hasMoreElements())
        {
            key = (String) eFirst.nextElement(); 
            keyValue = (String) firstProp.get(key);
            
            // A key without a value here prints a message and ends the whole first pass, so later
            // keys are not compared.
            if(keyValue == null)
            {
                System.out.println(key+encodedStrings[8]);
                return;
            }
                
            // A null here means the key is missing from the second file, and compareEntry reports
            // it as only in the first.
            secondValue = (String) secondProp.get(key);
            this.compareEntry(key,keyValue,secondValue);
        }
    }
    
    private void compareSecondKeys(Properties firstProp,Properties secondProp){
        String firstValue;
        String secondValue;
        String key;
        
        Enumeration eSecond = secondProp.keys();
        while(eSecond.hasMoreElements())
        {
            key = (String) eSecond.nextElement();
            secondValue = (String) secondProp.get(key);

            // Ends the second pass early, the same way as in compareFirstKeys.
            if(secondValue == null)
            {
                System.out.println(key+encodedStrings[19]);
                return;
            }
            
            firstValue = (String) firstProp.get(key);
            
            // Keys present in the first file were already compared, so only missing ones reach
            // compareEntry, always with a null firstValue.
            if(firstValue != null)
                continue;
            this.compareEntry(key,firstValue,secondValue);
        }
    }
    
    private void compareEntry(String key,String firstValue,String secondValue){
        if(firstValue != null){
            // Newlines are replaced before comparing, so values that differ only in how they spell
            // the replacement text can compare equal.
            firstValue = firstValue.replaceAll("\n", encodedStrings[18]);
        }
        
        if(secondValue != null){
            secondValue = secondValue.replaceAll("\n", encodedStrings[15]);
        }
        
        // The checks run in order: missing from the first file, missing from the second, then
        // unequal. Callers never pass both values null. Equal values change neither the count nor
        // the output.
        if(firstValue == null){
            // This is counted before the flag check, so a suppressed difference still adds to the
            // final total.
            differenceCount++;
            if(!reportOnlyInSecond) return;
            if(printValues){
                System.out.println(encodedStrings[9]+key+"" +secondValue+"");
                return;
            }
            System.out.println(encodedStrings[11]+key);
            return;
        }
        
        if(secondValue == null){
            differenceCount++;
            if(!reportOnlyInFirst) return;
            if(printValues){
                System.out.println(encodedStrings[17]+key+"" +firstValue+"");
                return;
            }
            System.out.println(encodedStrings[12]+key);
            return;
        }
        
        if(!firstValue.equals(secondValue)){
            differenceCount++;
            if(!reportDifferences) return;
            if(printValues){
                // With printValues true and values a and b, this prints three lines: the key, then
                // a, then b.
                System.out.println(encodedStrings[10]+key);
                System.out.println(encodedStrings[13]+firstValue+"");
                System.out.println(encodedStrings[14]+secondValue+"");
                return;
            }
            System.out.println(encodedStrings[16]+key);
            return;
        }
    }

    public static void main(String[] argv)
    {
        PropertiesCompare pro = null;
        
        // Boolean.valueOf gives true only for "true" in any letter case, so "yes" or "1" becomes
        // false.
        if((argv != null) && (argv.length == 6)){
            pro = new PropertiesCompare(
               argv[0], 
               argv[1],
               Boolean.valueOf(argv[2]).booleanValue(),
               Boolean.valueOf(argv[3]).booleanValue(),
               Boolean.valueOf(argv[4]).booleanValue(),
               Boolean.valueOf(argv[5]).booleanValue()
            );
        }
        else if((argv != null) && (argv.length == 3)){
            // Three arguments set only the print flag; all three report flags stay on.
            pro = new PropertiesCompare(
               argv[0], 
               argv[1],
               Boolean.valueOf(argv[2]).booleanValue(),
               true,
               true,
               true
            );
        }
        else if((argv != null) && (argv.length == 2)){
            pro = new PropertiesCompare(
               argv[0], 
               argv[1],
               true,
               true,
               true,
               true
            );
        }
        else if((argv != null) && (argv.length > 0)){
            // One, four, five or more than six arguments end without comparing or printing
            // anything.
            return;
        }
        else{
            // No arguments, or a null array, uses the default paths.
            pro = new PropertiesCompare();
        }
        pro.performCompare();
    }

	/**
	 * Only a one-character input changes: its char is XORed with 109 before decode runs.
	 */
	private static char[] toCodedChars(String str) {
		char[] ch = str.toCharArray();

		if(ch.length != 1)
			return ch;

		ch[0] ^= 109;
		return ch;
	}

	// Decodes an obfuscated string constant with a repeating five-value XOR key.
	private static String decode(char[] ch) {
		// XORs each char in place with 69, 18, 64, 25 and 109 in turn, chosen by i % 5, then
		// interns the result.
		for(int i = 0, x = ch.length; i < x; ++i) {
			switch (i % 5) {
				case 0: ch[i] ^= 69; break;
				case 1: ch[i] ^= 18; break;
				case 2: ch[i] ^= 64; break;
				case 3: ch[i] ^= 25; break;
				default: ch[i] ^= 109; break;
			} 
		} 

		return (new String(ch)).intern();
	}
}
