/*
 * Works out a license status from a one-line key kept in a file in the user's home directory, and
 * passes the key to License for checking. If the file is missing in evaluation mode, an evaluation
 * key dated two months ahead is generated and written. Otherwise a modal KeyFrame collects a key
 * from the user, and that key is written and checked again. keyString is the shared state: it is
 * filled by the file read, by generation or by setKeyString from the dialog, and getLStatus then
 * consumes it.
 */
package welmefen;

import java.awt.Frame;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

public class Key {

   	/**
   	 * No shown code assigns this flag, so it stays true and selects the evaluation file name and
   	 * the evaluation paths.
   	 */
   	private static boolean evaluationFlag = true;
	private static String  evalStatusLine = "WebEQ Unlicensed Evaluation Edition";
   	private String         keyString = "" ;

    /* magic values to check the license object for tampering */
    private static int IN_COOKIE  = 853973;
    private static int OUT_COOKIE = 115572;

    private String     licenseKey;

    public static final int LICENSE_INVALID = 0;
    public static final int LICENSE_EXPIRED = 1;
    public static final int LICENSE_OK      = 2;

    private int licenseStatus;
    private boolean evalKeyFlag = false;  /* key is evaluation key with expiration?  */

	/* these methods control what the user sees --
	 * depending on whether this is an evaluation or not...
	 */

    public int getLicenseStatus() {
		String       sep     = System.getProperty ("file.separator");
		String       home    = System.getProperty ("user.home");

		// The trailing separator makes home plus a file name a valid path.
		if (!home.endsWith (sep)) home += sep;

		if (evaluationFlag)
		    return getLicenseStatus (home+"_dsevts");
		else
	        return getLicenseStatus (home+".webeqrc");
	}

    public int getLicenseStatus (String filename) {

		// Splits the path into a directory that keeps its trailing separator, and a base name. For
		// "/home/u/_dsevts" that gives "/home/u/" and "_dsevts". With no separator, pos is -1, dir
		// is "" and basename is the whole name.
		int    pos      = filename.lastIndexOf (System.getProperty ("file.separator").charAt (0));
		String dir      = filename.substring (0,pos+1);
		String basename = filename.substring (pos+1);
		DataInputStream dis;

		try {
	   		dis = new DataInputStream (new FileInputStream (filename));
	    	keyString = dis.readLine ();
	   	} catch (FileNotFoundException e1) {
	    	// A missing file gets a new key, which also sets keyString. Any other IOException
	    	// leaves keyString unchanged.
	    	if (evaluationFlag) {
	       		initializeEvalKey (dir, basename);
	    	} else {
	       		initializeKey (dir, basename);
	    	}
	    } catch (IOException e2) {
	   	}

	   	licenseStatus = getLStatus ();

	   	// In evaluation mode the status is returned as is, even when it is expired or invalid.
	   	if (evaluationFlag) return (licenseStatus);

	   	// reinitialize with a new key ?
	   	if (evalKeyFlag) licenseStatus = LICENSE_INVALID;    // filled in with an eval key
	   	if (licenseStatus == LICENSE_OK) return (licenseStatus);

	   	// Opens the key dialog, which blocks, then rechecks whatever key the user entered.
	   	initializeKey (dir, basename);
	  	licenseStatus = getLStatus ();

	   	return (licenseStatus);
	}

    private int getLStatus() {
		int status = LICENSE_INVALID;
		boolean valid = false;
        boolean current = false;

		License license = new License (keyString,IN_COOKIE);
		license.setCookie (IN_COOKIE);

		// see if it is an evaluation key
		evalKeyFlag = license.keyIsEval ();
		valid = license.keyIsValid ();      // check that key has not been tampered

		// License sets its cookie to OUT_COOKIE only on the check paths that run far enough. Any
		// other value is treated as invalid.
		if (license.getCookie() != OUT_COOKIE) return (LICENSE_INVALID);

		if (!valid) return (LICENSE_INVALID);

        current = license.keyIsCurrent ();  // check for expired license (evaluation)

        if (license.getCookie() != OUT_COOKIE) return (LICENSE_INVALID);

        // A key that is valid but past its date is reported as expired rather than invalid.
        if (!current) return LICENSE_EXPIRED;

        return LICENSE_OK;
	}

    public static String getStatusLine() {
	   String statusline = "";
	   // In licensed mode the status line is empty.
	   if (evaluationFlag) statusline = evalStatusLine;
	   return statusline;
	}


	/* creates an evaluation key that expires in two months */

    private void initializeEvalKey(String dir, String basename) {
		License theLicense = new License(IN_COOKIE);

		java.util.Date theDate = new java.util.Date();
		// Date normalizes month overflow, so adding two months to November gives January of the
		// next year.
		theDate.setMonth(theDate.getMonth()+2);
		// "DSEval" is the regnum that License.keyIsEval recognizes as an evaluation key.
		theLicense.setKeyFromDateAndString(theDate, "DSEval") ;

		keyString = theLicense.getKey();

		PrintStream os;

		// A failed write is ignored. keyString still holds the key, so this run can still check
		// it.
		try {
        	os = new PrintStream (new FileOutputStream (dir+basename));
    	    os.println (keyString);
        	os.close ();
   		} catch (Exception e) {
       	}
	}

    private void initializeKey(String dir, String basename) {

		License theLicense = new License (IN_COOKIE);
        Frame f = new Frame ();

        // The dialog is modal, so show() returns only after the Enter button has hidden it and set
        // keyString.
        KeyFrame keyframe = new KeyFrame(f,this);

        keyframe.show();

		PrintStream os;

        try {
            os = new PrintStream (new FileOutputStream (dir+basename));
            os.println (keyString);
            os.close ();
        } catch (Exception e) {
         }
	}


    public void setKeyString (String keyString) {
   		this.keyString = keyString;
	}


    /**
     * Reads the file again instead of using keyString. In evaluation mode the first eight
     * characters, yyyymmdd, are rearranged as mm/dd/yyyy.
     */
    public String getKeyString () {

		String regnum = "";

		DataInputStream dis;
		String			filename;
		String          sep  = System.getProperty ("file.separator");
		String          home = System.getProperty ("user.home");

		if (!home.endsWith (sep)) home += sep;

		if (evaluationFlag)
           filename = home+"_dsevts";
        else
		   filename = home+".webeqrc";

		try {
   	  		dis = new DataInputStream (new FileInputStream (filename));

            if (!evaluationFlag) regnum = dis.readLine();
			else {
				regnum = dis.readLine();

				// convert to human readable expiration date

				if (regnum.length() < 8) return ("couldn't read reg. num.");

				String year  = regnum.substring (0,4);
				String month = regnum.substring (4,6);
				String day   = regnum.substring (6,8);

				regnum = "eval expires " + month + "/" + day + "/" + year;
			}
		}
		catch (Exception e) {
            	// Any failure, including a null line from an empty file, gives this message.
            	regnum = "couldn't read reg. num.";
		}

		return (regnum);

	}

}
