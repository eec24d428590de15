/*
 * Loads the native game library and applies a saved SDK language when the application starts.
 * LoadGameSOFile compares a saved build code with the installed package version code. If they
 * match and the saved library path exists, it loads that file; otherwise it loads the bundled
 * "game" library. Both steps read the same private preferences file through GetUserData.
 */
package com.lansavel.slg2.en.ccgg;

import com.weltador.game.brige.DYBrigeSDK;
import com.weltador.game.tools.ActivityTools;
import com.weltario.play.core.NutsApplication;

import java.io.File;

public class MainApp extends NutsApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		LoadGameSOFile();
		LoadGameLanguage();
	}
	

	public void LoadGameSOFile()
	{
		boolean bFindGSo = true;
		String verCode  = GetUserData("GameLibFileBulidCode");
		String verNow	= String.valueOf(ActivityTools.GetPackageVersionCode(this));
		
		System.out.println("ver has saved:" + verCode + " and Now:" + verNow);
		// A missing build code reads as "Nothing", which never equals the numeric version string,
		// so the bundled library is loaded.
		if(verCode.equals(verNow) == true)
		{//version the same Get Path
			String path = GetUserData("GameLibFilePath");
			System.out.println("So Path:"+path);
			File f = new File(path);
			if(f != null && f.exists() == true) 
			{
				System.out.println("Load So New");
				System.load(path);
				bFindGSo = false;
			}
		}
		if(bFindGSo == true)
		{
			System.out.println("Load So Old");
			System.loadLibrary("game");
		}
	}
	
    private void LoadGameLanguage()
    {    	
    	String data = GetUserData("lang_sdk");    	
    	if(data.equals("Nothing") == false)
    	{
    		System.out.println("lang_sdk:" + data);
    		DYBrigeSDK.SetLanguage(data);
    	}
    }
    
	public String GetUserData(String pkey)
	{
		// Missing keys return the string "Nothing", so callers compare against it rather than
		// checking for null.
		return (this.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE)).getString(pkey, "Nothing");
	}

	 
}
