/*
 * Static bridge between the game's native side and Android. The static_ methods forward to
 * ActivityTools, the notification service or the DYBrigeSDK singleton and return strings as byte
 * arrays, while the native J2C methods carry SDK results back. Init must run before anything that
 * uses s_Game or s_Handle. Login, logout, payment, bind, upload and language requests are
 * re-posted to the UI thread, so they return before the SDK work starts.
 */
package com.weltador.game.brige;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weltador.game.tools.ActivityTools;
import com.weltador.game.tools.NotificationMessage;
import com.weltador.game.tools.NotificationService;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DYBrigeJni
{
	/**
	 * static_NotifyAdd sends this as Message.what, so the handler passed to Init must check for
	 * this value.
	 */
	public static final int DEF_UID_QQGROUP = 312621028;
	/**
	 * Stored in the bundle under "uid" for added notifications.
	 */
	public static final int DEF_UID_GAME_NTFADD = 1000;
	public static Handler s_Handle = null;
	public static Cocos2dxActivity s_Game = null;
	/**
	 * Stores the activity and handler that later calls use; calling those methods first throws
	 * NullPointerException.
	 */
	public static void Init(Cocos2dxActivity gameActivity, Handler handle) 
	{
		s_Game = gameActivity;
		
		s_Handle = handle;
	}
	public static void static_AndroidInit()
	{
		
		
	}
	
	public static void static_DeleteForAll(String tStrPath)
	{
		File tFile = new File(tStrPath);
		
		ActivityTools.DeleteForAll(tFile);
		
	}
	
	public static byte [] static_GetVersionName()
	{
		String tStr = ActivityTools.GetPackageVersionName();
		// getBytes uses the platform default charset, which is UTF-8 on Android.
		return tStr.getBytes();
	}

	public static byte [] static_GetVersionCode()
	{
		// The concatenation turns the numeric code into its decimal text, so 12 becomes "12".
		String tStr = ""+ActivityTools.GetPackageVersionCode();
		return tStr.getBytes();
	}

	public static byte [] static_GetPackageName()
	{
		String tStr = ActivityTools.GetPackageName();
		return tStr.getBytes();
	}
	
	
	public static void static_InstallApk(String tPath, String tName) 
	{
		ActivityTools.InstallApk(s_Game, tPath, tName);
	}
	
	public static void static_ShowDownload(String tStrText, String tUrl, String tName) 
	{
		//有更新
		ActivityTools.ShowNoticeUpdate(tStrText, tUrl, tName);
		
	}
	
	public static int static_GetNetType()
	{
		return ActivityTools.GetNetType();
	}
	
	public static boolean static_IsNetAvailable()
	{
		return ActivityTools.IsNetAvailable();
	}
	
	
	
	
	
	public static void static_NotifyAdd(int specialID, String tTitile, String tContent, long plusTime)
	{
		// This method does not show the notification itself: the fields go into a Bundle and the
		// message is handled on the handler's thread. plusTime is passed through unchanged as
		// "time".
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("uid", DEF_UID_GAME_NTFADD);
		bundle.putInt("id", specialID);
		bundle.putString("title", tTitile);
		bundle.putString("content", tContent);
		bundle.putLong("time", plusTime);
		
		msg.what = DEF_UID_QQGROUP;
		msg.setData(bundle);
		
		s_Handle.sendMessage(msg);
	}
	
	public static void static_NotifyRemove(int specialID)
	{
		// -1 sends a null message to the notification service; any other id is wrapped in a
		// NotificationMessage.
		if (specialID == -1)
		{
			NotificationService.SendNotificationService(s_Game, null);
		}
		else
		{
			NotificationMessage msg = 
					new NotificationMessage(specialID);
			NotificationService.SendNotificationService(s_Game, msg);
		}
	}
	
	public static void static_OpenUrl(String tUrl, String tParam)
	{
		ActivityTools.OpenUrl(tUrl, tParam);
	}
	
	public static void static_CloseUrl()
	{
		ActivityTools.CloseUrl();
	}
	
	public static int static_IsOpenUrl()
	{
		return ActivityTools.WebState();
	}

	public static void static_OpenStore()
	{
		ActivityTools.NoticeOpenStore();
	}
	
	public static void static_OpenEvaluate()
	{
		ActivityTools.OpenGoogle();
	}
	
	public static void static_RestartGame()
	{
		ActivityTools.RestartGame(200L);
	}
	
	public static byte[] static_GetSystemLanguage()
	{
		String tStrLang = ActivityTools.Getlocalization();
		
		// Chinese is split by country: "zh" with country "CN" (in any case) gives "zh_cn", and any
		// other country gives "zh_hk". Other codes, such as "ja", pass through unchanged.
		if (tStrLang.equals("zh"))
		{
			if (ActivityTools.GetCountry().equalsIgnoreCase("cn"))
			{
				return "zh_cn".getBytes();
			}
			else 
			{
				return "zh_hk".getBytes();
			}
		}
		
		return tStrLang.getBytes();
	}
	
	/**********************************************************************************
	 * SDK
	 */
	/**
	 * 返回激活相关账号信息
	 */
	public static byte[] static_SdkLoginString()
	{
		// Returns "uid|token" bytes once a login has succeeded, and an empty array before that.
		return DYBrigeSDK.SDKLoginString();
	}
	
	public static String s_StrLogin = "";
	public static void static_SdkLogin(final String temp)
	{
		// Each Runnable uses its own call's argument, so a second call before it runs changes
		// nothing for the first. The same holds for logout, payment, bind, upload and language below.
		s_StrLogin = temp;
		
		// Posted to the UI thread, so this returns before the SDK login starts; on success the
		// result comes back later through J2CLoginBack.
		s_Game.runOnUiThread(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			DYBrigeSDK.ShareSelf().Login(temp);
    		}
    	});
	}
	
	public static String s_StrLogout = "";
	public static void static_SdkLogout(final String temp)
	{
		s_StrLogout = temp;
		
		
		s_Game.runOnUiThread(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			DYBrigeSDK.ShareSelf().Logout(temp);
    		}
    	});
	}
	
	public static String s_StrPayment = "";
	public static void static_SdkPayment(final String temp)
	{
		s_StrPayment = temp;

		s_Game.runOnUiThread(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			DYBrigeSDK.ShareSelf().Payment(temp);
    		}
    	});
	}
	
	public static String s_StrBind = "";
	public static void static_SdkBind(final String temp)
	{
		s_StrBind = temp;	

		s_Game.runOnUiThread(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			DYBrigeSDK.ShareSelf().Bind(temp);
    		}
    	});
	}
	
	public static String s_StrUploadData = "";
	public static void static_SdkUploadData(final String temp)
	{
		s_StrUploadData = temp;

		s_Game.runOnUiThread(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			DYBrigeSDK.ShareSelf().UploadData(temp);
    		}
    	});
	}
	
	public static String s_StrLanguage = "";
	public static void static_SdkSwitchLanguage(final String temp)
	{
		s_StrLanguage = temp;

		s_Game.runOnUiThread(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			DYBrigeSDK.ShareSelf().SwitchLanguage(temp);
    		}
    	});	
	}
	
	/**********************************************************************************
	 * 协助处理
	 */
	public native static void J2CInitBack(String tStr);	//初始化回调
	/**
	 * DYBrigeSDK calls this with "0|" plus the user ticket after a successful login; J2CInitBack
	 * above receives "0" after SDK init.
	 */
	public native static void J2CLoginBack(String tStr);	//登陆回调
	public native static void J2CPayBack(String tStr);	//支付回调

	public static int s_SomethingType=-1;
	public static String s_SomethingParam=null;
	public static boolean s_SomethingLock=false;
	public static long s_SomethingTime=0;
	public static void static_DoSomething(int tType, String Param)
	{
		// types 0 and 1 are throttled to one call per 500 ms
		if (tType == 0
				|| tType == 1)
		{
			long time=System.currentTimeMillis();
			// Example: an accepted call at 1000 ms stores 1000, a call at 1400 ms is dropped (400
			// <= 500), and a call at 1501 ms passes. The time is stored before the lock check, so
			// a call that the lock then drops still restarts the window.
			if (time-s_SomethingTime<=500)
			{
				System.out.println("Key Wait");
				return;
			}
			s_SomethingTime=time;
		}
		
		// The lock is set here and cleared only when the posted Runnable runs on the UI thread.
		// Calls made in between are dropped, and s_SomethingType and s_SomethingParam keep the
		// values from the accepted call.
		if (s_SomethingLock)
		{
			System.out.println("Waiting for Something Lock !");
			return;
		}
		
		s_SomethingLock = true;
		s_SomethingType = tType;
		s_SomethingParam = Param;
		s_Game.runOnUiThread(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			s_SomethingLock = false;
    		}
    	});	
	}

	public static byte [] static_GetSomething(int tType, String Param)
	{
		return null;
	}
	
	/**
	 * DYBrigeSDK calls this with type 1919 and a null param when the account changes.
	 */
	public native static String J2CDoSomething(int type, String param);
}
