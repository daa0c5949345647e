package welmefen;

import java.util.Date;

/*
 * License object encapsulates operations on license keys.
 * Starts with a unique magic number, a "cookie" value such that
 * if the value is changed, license methods stop working.
 * this imposes a requirement on classes that instantiate licenses to
 * to keep track of the cookie and make sure that it is not
 * changed.
 */


public class License {

    /* a "signature" added to the folded plaintext characters
       before they are summed in groups of three
    */
    private static int[]  signature = {12,45,64,23,22,31,45,21};
    private static int        IN_COOKIE = 853973;
    private static int        OUT_COOKIE = 115572;
    int             cookie;
    private boolean       goodcookie = false;
    private String        key;


    /* construct an object, set up to use INCOOKIE value */

    public License(int cookie) {
        setCookie(cookie);
    }

    public License (String key, int cookie) {
        this(cookie);
        this.key = key;
    }

    /**
     * Only IN_COOKIE unlocks getKey, setKeyFromDateAndString, setDSIKey and getSignature. The
     * check methods set OUT_COOKIE, so read the key before checking it.
     */
    public void setCookie(int c) {
        cookie = c;
        goodcookie = (cookie == IN_COOKIE);
    }

    public int getCookie() {
        return cookie;
    }


   /* converts a Date to a key encoding the regnum string
    *  the first  8 characters of the key are the date
    *  the next 2 characters are the length of the regnum string
    *  the regnum string follows
    *  an encoding with the signature of the regnum string follows
    */

    public void setKeyFromDateAndString (String s, String regnum) {
        if (goodcookie) key = makeKey(stringToDate (s),regnum);
    }

    public void setKeyFromDateAndString   (Date date, String regnum) {
        if (goodcookie) key = makeKey (date,regnum);
    }

    /* convert a regnum to a DSI regnum*/
    public void setDSIKey(String regnum) {
        if (goodcookie) key = regnum+"-"+getRegNumSuffix(regnum);
    }

    public String getKey() {
      if (goodcookie)
        return key;
      else
        return "";
    }

    /* performs a quick tamper-check on the key */
    public boolean keyIsValid() {
        boolean valid = true;
        if (keyIsEval()){
    	  	try {
       			if (key == null) {
               		valid = false;
           		} else {
    	           	int keylen = key.length();
    	           	if (keylen < 10) {
    	               	valid = false;
    	            } else {
              	        int reglen = 0;
                    	try {
                        	reglen = Integer.parseInt(key.substring(8,10));
                    	} catch (NumberFormatException e) {
                        	valid = false;
                        	return (valid);
                    	}
               			if (keylen < 10+reglen) {
                    		valid = false;
                     	} else {
                     		// An evaluation key is valid only when it equals its first 10+reglen
                     		// characters followed by their own encoding.
                     		String regnum = key.substring(0,10+reglen);
                     		String enc = encode(regnum);
                     		String testkey = regnum+enc;
                     		setCookie(OUT_COOKIE);
                     		valid = key.equals(testkey);
                     	}
                	}
           		}
    	   	} catch (Exception e2) {
            	valid = false;
				e2.printStackTrace();
           	}
        } else {
            /*   non-evaluation key  */
            setCookie(OUT_COOKIE);
            // A non-evaluation key is exactly 12 characters: eight digits starting with 625, a
            // dash, then the three-digit suffix derived from those eight digits.
            if ((key != null) && (key.length()==12) && key.substring(0,3).equals("625") &&
		         isNumeric(key.substring(0,8)) && isNumeric(key.substring(9,12)) &&
		         key.charAt(8) == '-' && getRegNumSuffix(key.substring(0,8)).equals(key.substring(9,12))) {
                valid = true;
            } else {
                valid = false;
            }
        }
       	return (valid);
    }

    /* checks whether key is an evaluation key */
    public boolean keyIsEval() {
       	boolean valid = true;
        try {
           if (key == null) {
               valid = false;
           } else {
               // regnum = DSEval
               int keylen = key.length();
               if (keylen < 10) {
                   valid = false;
               } else {
                   int reglen = 0;
                   try {
                       reglen = Integer.parseInt(key.substring(8,10));
                   } catch (NumberFormatException e) {
                       valid = false;
                       return (valid);
                   }
                   // A negative length such as "-1" is rejected here instead of reaching
                   // substring.
                   if (reglen < 0 || keylen < 10+reglen) {
                       valid = false;
                   } else {
                       // The regnum follows the 8-character date and the 2-digit length. Only
                       // "DSEval" marks an evaluation key.
                       String regnum = key.substring(10,10+reglen);
                       setCookie(OUT_COOKIE);
                       valid = regnum.equals ("DSEval");
                   }
               }
           }
        } catch (Exception e2) {
            valid = false;
            e2.printStackTrace();
        }
        return (valid);
    }

    public boolean keyIsCurrent() {
        if(keyIsEval()){
	  		try {
       			Date keydate = stringToDate(key);
       			// One day is added so the key still counts as current on its expiry date. Date
       			// rolls a day past month end into the next month.
       			keydate.setDate (keydate.getDate()+1);
       			Date today = new Date();
       			setCookie(OUT_COOKIE);

       			return(today.before(keydate));
   			} catch (Exception e) {
      	    	return(false);
   			}
		}
       	return(true);
    }

    public int[] getSignature () {
        if (goodcookie)
            return signature;
        else
            return null;
    }

    /* static methods for key construction */

    /* This converts a String in the form yyyymmdd into a date */

    private static Date stringToDate (String s) {
        int year = Integer.parseInt(s.substring(0,4)) - 1900;
        int month = Integer.parseInt(s.substring(4,6)) - 1;
        int day = Integer.parseInt(s.substring(6,8));

       	// On a system reporting "Mac OS" the day is shifted back by one.
       	if (System.getProperty("os.name").equals("Mac OS")) day--;

        return (new Date(year,month,day));
    }


    /* encodes a string: folds it in half, adds the signature,
       sums the result in groups of three and writes the sums in hex */
    private String encode(String s) {

       char[] chars = s.toCharArray();

       int maxsig = signature.length;      // the number of summands to add in

       // Half the length, rounded up. For "abcde", compressed is a+e, b+d, c, with the middle
       // character left unpaired.
       int maxlen = chars.length/2 + chars.length%2;

       char[] compressed = new char[maxlen];
       for (int i = 0; i < maxlen; i++) {
         compressed[i] = chars[i];

         if (i+maxlen < chars.length) {
            compressed[i] += chars[chars.length-1-i];
         }
       }

        for (int i = 0; i < compressed.length; i++) {
            // The signature repeats every 8 positions.
            compressed[i] += signature[i%maxsig];
        }

        int cols = 3;
        // Groups of three, and the last group may be short: 8 folded characters give sums over 3,
        // 3 and 2 of them.
        int numcols = compressed.length / cols + ((compressed.length % cols == 0) ? 0 : 1);
        int[] colsums = new int[numcols];
        for (int i = 0; i < numcols; i++) {
            colsums[i] = 0;
            for (int j = 0; j < cols; j++) {
                if (i*cols + j < compressed.length)
                    colsums[i] += compressed[i*cols+j];
            }
        }

        String output = "";
        for (int i = 0; i < numcols; i++) {
            String hex = toHexString(colsums[i]);
            output += hex;
        }

        return output;
    }

    /* converts an int to a String of exact length len by adding zeros at left and minus signs */

    private String intString(int i, int len) {
        boolean neg = (i < 0) ? true : false;
        if(neg) i = -i;
        String s = Integer.toString(i);
        int diff = len - s.length();
        // The minus sign counts toward len: intString(-5,3) is "-05" and intString(7,2) is "07".
        // Longer numbers are not cut.
        if(neg) diff--;
        for(int j = 0; j < diff; j++)
            s = "0" + s;
        if(neg) s = "-" + s;
        return s;
    }


    /* converts a Date to a String of length 8 in the form yyyymmdd */

    private String dateString(Date date) {
        int year  = date.getYear() + 1900;
        int month = date.getMonth() + 1;
        int day   = date.getDate();
         return intString(year, 4) + intString(month, 2) + intString(day, 2);
    }


    /* creates a key, using a signature, from a Date and a regnum String*/

    private String makeKey(Date date, String regnum) {

        String datestr = dateString(date);
        String lenstr;

        // Capped at 99 so its length fits the two-digit field at positions 8 and 9.
        if (regnum.length() > 99)
            regnum = regnum.substring(0,99);
        lenstr = intString(regnum.length(),2);
        String codepart = datestr + lenstr + regnum;
         String encoding =  encode(codepart);

        return codepart + encoding;

    }


    /* returns a String representation of a non-negative int in hex*/
    private static String toHexString(int n) {
        int base=16;
        String[] digits = {"0","1","2","3","4","5","6","7",
              "8","9","a","b","c","d","e","f"};
        int power=1;
        String s="";
        int len=0;
        int mod =0;
        if (n==0) return ("0");
        while(n > 0){
           // Each pass takes the next hex digit from the low end: 300 gives c, then 2, then 1, so
           // "12c".
           mod = (n%base)/power;
           s=digits[mod]+s;
           n= n- mod*power;
           power=base;
           base = base*16;
           len++;
        }
        return (s);
    }


    /* checksum on RegNum String of the dsi key */
    private String getRegNumSuffix (String s) {
       long z1;
       try {
           z1 = Long.parseLong (s);
       } catch (NumberFormatException e) {
           // Non-numeric input gives "0", which never matches a three-digit suffix.
           return ("0");
       }
       // For non-negative input the modulo leaves 0..898, so the result is 101..999 and always
       // three digits.
       long z2 = ((z1 % 137) + 1) *
					   ((z1 % 97) + 1) * 101 % 899 + 101;
       return (new Long(z2).toString());

    }

    private boolean isNumeric (String s) {
		try {
			Integer.parseInt (s);
			return (true);
		} catch (NumberFormatException e) {
			return (false);
		}
	}


}
