/*
 * Static helpers that join a string list into one string, split a string into a list, read a whole
 * InputStream into a String, and compare two string lists by membership. The methods share no
 * state and can be called in any order. Several signal empty or missing input by returning null
 * rather than an empty list, so callers must check for null.
 */
package com.gardedor.ren.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class StringUtils {
    
    /**
     * Puts the separator only between neighbours, so ["a","b","c"] with "," gives "a,b,c". An
     * empty list gives "", and a null list throws.
     */
    public static String joinWithSeparator(ArrayList<String> arrayList, String separator)
    {
        StringBuilder strBuilder=new StringBuilder();
        int lenArr=arrayList.size();
        
        for(int i=0;i<lenArr;++i)
        {
            if(i==0)
            {
                strBuilder.append(arrayList.get(i));
                continue;
            }
            strBuilder.append(separator);
            strBuilder.append(arrayList.get(i));
        }
        return strBuilder.toString();
    }
    
    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then decodes all the bytes at
     * once with the platform default charset. The stream is read to its end but not closed here.
     */
    public static String fromInputStream(InputStream in) throws Exception {  
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        
        byte[] data = new byte[1024];
        int count = -1;
        while((count = in.read(data,0,data.length)) != -1)
            outStream.write(data, 0, count);
        
        // Decoding happens once over the full buffer, so a multi-byte character that falls across
        // two chunks is still decoded whole.
        String result = new String(outStream.toByteArray());
        
        return result;
    }  
    
    /**
     * Unlike joinWithSeparator, this appends split after every element including the last, so
     * ["a","b"] with "," gives "a,b,". A null or empty list gives "".
     */
    public static String covertArraysToString(ArrayList<String> srcArrays, String split){
    	
    	if(srcArrays==null || srcArrays.size()==0){
    		return "";
    	}
    	StringBuilder sb = new StringBuilder();
		for(String src : srcArrays){
			sb.append(src);
			sb.append(split);
		}
		return sb.toString();

    }

    /**
     * The separator is a regular expression (String.split), so characters such as "." or "|" need
     * escaping. Empty tokens are dropped, so "a,,b," with "," gives ["a","b"]. Null or empty text
     * or separator returns null.
     */
    public static ArrayList<String> covertStringToArrays(String srcString, String split ) {

    	if(srcString == null || srcString.length()==0 || split == null || split.length() == 0){
    		return null;
    	}
    	String[] srcList = srcString.split(split);
    	ArrayList<String> destList = null;
    	if(srcString == null || srcList.length == 0){
    		return null;
    	}
    	destList = new ArrayList<String>();
    	for(int i = 0; i < srcList.length; i++ ){
    		String temp = srcList[i];
    		
    		if(temp == null || temp.length() == 0){
    			continue;
    		}

    		destList.add(temp);
    	}

    	return destList;
    }

    /**
     * Returns the non-empty elements of src that dest also holds, in src order and keeping
     * duplicates from src. Returns null when either list is null or empty, or when nothing
     * matches.
     */
    public static ArrayList<String> findOverLapString(ArrayList<String> dest, ArrayList<String> src) {
    	
    	ArrayList<String> findList = null;
    	
    	if(dest == null || dest.size() == 0 ){
    		return null;
    	}
    	
    	if(src == null || src.size() == 0 ){
    		return null;
    	}
    	findList = new ArrayList<String>();
    	
    	for(String temp : src){
    		
    		if(temp == null || temp.length()==0){
    			continue;
    		}
    		// contains compares with equals, so matching is case-sensitive and scans dest once per
    		// src element.
    		if(dest.contains(temp)){
    			findList.add(temp);
    		}
    	}
    	
    	if(findList.size() == 0){
    		findList = null;
    	}
    	return findList;
    }
    
    /**
     * Produces one flag per dest element, true when src holds it: dest ["a","b","c"] with src
     * ["b"] gives [false,true,false]. A null src yields all false, while a null or empty dest
     * yields null.
     */
    public static boolean[] getCheckItems(ArrayList<String> dest, ArrayList<String> src){
    	
    	boolean[] checkItems = null;
    	if(dest == null || dest.size() == 0 ){
    		return null;
    	}
    	
    	int length = dest.size();
    	
    	checkItems = new boolean[length]; 
    	
    	for(int i = 0; i < length; i++){
    		String temp = dest.get(i);
    		if(src != null && src.contains(temp)){
    			checkItems[i] = true;
    		}else{
    			checkItems[i] = false;
    		}
    	}
    	
    	
    	return checkItems;
    }
    
}
