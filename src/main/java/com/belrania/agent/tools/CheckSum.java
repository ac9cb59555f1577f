/*
 * Validates numeric strings: a plain digit string must be a whole number from 1 to 5000 with no
 * leading zero, while any other input passes if it is an optionally signed integer or decimal,
 * with no range check.
 */
package com.belrania.agent.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckSum {  
    
    /** 
     * 纯数字时须不以0开头且在1到5000之间；否则按带符号的整数或小数校验<br> 
     */  
    public static boolean isBigDecimal(String s) {  
    	boolean result = false;  
            if (isNumber(s)) {  
            	// On the trimmed text, "0" and "007" fail on the leading zero and "5001" fails on
            	// the upper bound, but "+5001" never reaches this check.
            	if(s.trim().indexOf("0")==0 || Double.parseDouble(s)>5000 || Double.parseDouble(s)<1){
            		return false;
            	}
                Pattern pattern = Pattern.compile("[0-9]*");  
                Matcher matcher = pattern.matcher(s.trim());  
                result = matcher.matches();  
            } else {  
                if (s.trim().indexOf(".") == -1) {  
                    Pattern pattern = Pattern.compile("^[+-]?[0-9]+");  
                    Matcher matcher = pattern.matcher(s.trim());  
                    result = matcher.matches();  
                } else {  
                    // Requires exactly one dot followed by 1 to 100 digits, so "-3.14" passes
                    // while "3." and ".5" fail.
                    Pattern pattern = Pattern.compile("^[+-]?[0-9]+(\\.\\d{1,100}){1}");  
                    Matcher matcher = pattern.matcher(s.trim());  
                    result = matcher.matches();  
                }  
            }  
        return result;  
    }  
      
    /**
     * At least one digit after trim; blank input is no number.
     */
    public static boolean isNumber(String s) {  
        Pattern pattern = Pattern.compile("[0-9]+");  
        Matcher matcher = pattern.matcher(s.trim());  
        return matcher.matches();  
    }  
  
}
