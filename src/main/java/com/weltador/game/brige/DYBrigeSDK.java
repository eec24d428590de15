/*
 * Wraps the Nuts game SDK behind a singleton. init stores the activity, picks a language flag,
 * initializes the SDK and registers the init callback. After that, the account, payment and upload
 * methods call the SDK and report to native code through DYBrigeJni's native methods, queued on
 * the Cocos2d GL thread. Static flags gate Login, and s_GameUID holds the current user ticket,
 * which the account callbacks compare against to decide whether to report a switch.
 */
package com.weltador.game.brige;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerLib;
import com.weltador.game.tools.ActivityTools;
import com.weltario.play.callback.NutsInitCallbak;
import com.weltario.play.callback.NutsPayCallback;
import com.weltario.play.callback.NutsSDKCallback;
import com.weltario.play.support.NutsGameSDK;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class DYBrigeSDK 
{
	public static DYBrigeSDK s_SDKTools = null;
	
	public static Cocos2dxActivity s_Game = null;

	public static String s_GameUID = "";
	public static String s_GameToken = "";

	public static boolean s_IsLoginWin = false;	//初次打开是否已登陆
	public static boolean s_IsInitWin = false;	//是否已初始化成功
	public static boolean s_IsWaiting = false;	//登陆加锁


	public static String s_SaveLanguage = null;
	
	/**********************************************************************************
	 * Tools Function
	 */
	public DYBrigeSDK() 
	{
		// The newest instance becomes the one ShareSelf returns, so ShareSelf creates an instance
		// only if none has been constructed.
		s_SDKTools = this;
	}
	
	public static DYBrigeSDK ShareSelf()
	{
		if (s_SDKTools == null)
		{
			new DYBrigeSDK();
		}
		return s_SDKTools;
	}
	
	/**********************************************************************************
	 * Activity Function
	 */
	public void init(Cocos2dxActivity tAct)
	{
		// Payment and UploadData use m_GameInfo, so calling either of them before init throws
		// NullPointerException.
		m_GameInfo = new DYBrigeGameInfo();
		s_Game = tAct;

		// Computed before SDKInitialize, which takes it as an argument, so SetLanguage has an
		// effect only if it is called before init.
		String gameLanguage = getNutsLanguageFlag();

		NutsGameSDK.SDKInitialize(s_Game, "YOUR_GAME_ID", "YOUR_APP_KEY", gameLanguage);

		//AppsFlyer init
		AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
		AppsFlyerLib.getInstance().setDebugLog(true);

		//====================Nuts GameSDK===================================
		//Init
		NutsGameSDK.setNutsInitCallback(new NutsInitCallbak() {
			@Override
			public void initComplete(boolean success) {
				// Set even when success is false: after a failed init the SDK's login runs init
				// again. The game is told about init only if no login has completed yet.
				s_IsInitWin = true;
				if (!s_IsLoginWin)
					gameInited();
			}
		});
	}

	private String getNutsLanguageFlag() {
		// A language saved by SetLanguage takes priority. Otherwise the device language is looked
		// up in languages and the flag at the same index in needFlags is used; for example, "ko"
		// at index 9 gives "kr". The two arrays must stay aligned, index 10 must stay "zh" for the
		// country split, and unmatched codes fall back to "en_us".
		if (s_SaveLanguage == null) {
			String curLanguage = ActivityTools.Getlocalization();
			String[] languages = {
					"en", "ja", "es", "fr", "it", "in", "pt",
					"de", "th", "ko", "zh", "ru", "tr"
			};
			String[] needFlags = {
					"en_us", "jp", "sp", "fr", "it", "idn", "br",
					"de", "th_th", "kr", "CHINA", "by", "tr"
			};
			for (int i = 0; i < languages.length; i++) {
				if (curLanguage.equals(languages[i])) {
					if (i == 10) {
						if (ActivityTools.GetCountry().equalsIgnoreCase("cn")) {
							return "zh_cn";
						} else {
							return "zh_hk";
						}
					}
					return needFlags[i];
				}
			}
			return "en_us";
		} else {
			return s_SaveLanguage;
		}
	}

	public void onStart()
	{
		
	}
	
	public void onStop() 
	{
		
	}

	public void onPause() 
	{
		
	}
	
	public void onResume()	
	{
		
	}
	
	public void onDestroy()
	{
		
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Only the first back-key event (repeat count 0) opens the exit dialog and is consumed;
		// every other event returns false so default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) 
		{
			ActivityTools.ExitDialog();
			
			return true;
		}
		return false;
	}
	
	

	/**********************************************************************************
	 * GameFunction
	 */
	
	private void gameInited()
	{
		final String retStr = "0";
		
		// queueEvent runs the native callback on the GL thread instead of the SDK callback's
		// thread.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

			@Override
			public void run() {
				DYBrigeJni.J2CInitBack(retStr);
			}
		});
	}


	private void gameLogin()
	{
		// Built from s_GameUID at call time, so callers must store the new ticket before calling
		// this.
		final String retStr = "0|" + s_GameUID;
		
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

			@Override
			public void run() {
				DYBrigeJni.J2CLoginBack(retStr);
			}
		});
	}

	private void gameLogout()
	{
		// 1919: account switched
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

			@Override
			public void run() {
				DYBrigeJni.J2CDoSomething(1919, null);
			}
		});
	}
	
	/**********************************************************************************
	 * SDK Function
	 */

	DYBrigeGameInfo m_GameInfo = null;

	/**
	 * 	支付
	 *
	 * 成功后，上报 appsflyer Payment 事件
	 */
	public void Payment(String payStr)
	{		
		// Fields missing from payStr keep their values from earlier Payment or UploadData calls.
		m_GameInfo.dealWithAll(payStr);

		NutsGameSDK.startNutsPay(s_Game, m_GameInfo.m_ServerID, m_GameInfo.m_PayCode, "PAY_GOOGLE", m_GameInfo.m_OrderID, new NutsPayCallback() {
			@Override
			public void onSuccess(Bundle bundle) {

				//add appsflyer pay event
				Map<String, Object> eventValue = new HashMap<String, Object>();
				// m_GameInfo is read when the success callback runs, so a Payment or UploadData
				// call made in between changes the values reported.
				eventValue.put("PayCode", m_GameInfo.m_PayCode);
				eventValue.put("PayCost", m_GameInfo.m_PayCost);
				NutsGameSDK.EventTracking(s_Game, "Payment", eventValue);
			}

			@Override
			public void onFail(String orderID) {

				// On failure the order ID goes to the SDK's PushLog. Neither failure nor cancel
				// sends anything to the game.
				NutsGameSDK.getInstance().PushLog(orderID);
				System.out.println("PayFail:" + orderID);
			}

			@Override
			public void onCancel() {
				System.out.println("PayCancel");
			}
		});
	}
	
	/**
	 * 	绑定
	 * 
	 * 账号变化后执行
	 * 	J2CServer回调：J2CDoSomething(int type, String param);
	 */
	public void Bind(String temp)
	{ 
		NutsGameSDK.showUserCenter(s_Game, new NutsSDKCallback() {
			@Override
			public void onSuccess(Bundle bundle) {

				// Example: with stored uid "A" and returned ticket "B", the code stores "B" and
				// reports code 1919. The same ticket reports nothing, and TextUtils.equals treats
				// two nulls as equal.
				String userTicket = bundle.getString("NUTS_USER_TICKET");
				s_IsLoginWin = true;

				if (!TextUtils.equals(userTicket, s_GameUID))
				{
					s_GameUID = userTicket;
					gameLogout();
				}
			}

			@Override
			public void onFail() {

			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * 	交换
	 *
	 * 账号变化后执行
	 * 	J2CServer回调：J2CDoSomething(int type, String param);
	 */
	public void SwitchUser(String temp)
	{
		// Same success handling as Bind, but it starts with switchAccount instead of the user
		// center.
		NutsGameSDK.switchAccount(s_Game, new NutsSDKCallback() {
			@Override
			public void onSuccess(Bundle bundle) {

				String userTicket = bundle.getString("NUTS_USER_TICKET");
				s_IsLoginWin = true;

				if (!TextUtils.equals(userTicket, s_GameUID))
				{
					s_GameUID = userTicket;
					gameLogout();
				}
			}

			@Override
			public void onFail() {

			}

			@Override
			public void onCancel() {

			}
		});
	}
	
	/**
	 * 	退出
	 *
	 * 账号变化后执行
	 * 	J2CServer回调：J2CDoSomething(int type, String param);
	 */
	public void Logout(String temp)
	{
		// Identical to SwitchUser: it also calls switchAccount and reports only when the ticket
		// changes.
		NutsGameSDK.switchAccount(s_Game, new NutsSDKCallback() {
			@Override
			public void onSuccess(Bundle bundle) {

				String userTicket = bundle.getString("NUTS_USER_TICKET");
				s_IsLoginWin = true;

				if (!TextUtils.equals(userTicket, s_GameUID))
				{
					s_GameUID = userTicket;
					gameLogout();
				}
			}

			@Override
			public void onFail() {

			}

			@Override
			public void onCancel() {

			}
		});
	}
	
	/**
	 * 登陆
	 *
	 * 成功后执行
	 *  J2CSDK回调：	J2CLoginBack(String tStr);
	 * 		  回到内容：	"0|"+GameUID
	 */
	public void Login(String temp)
	{
		// Returns without calling the SDK until initComplete has fired, and also while an earlier
		// login is still waiting for its callback.
		if (!s_IsInitWin)
		{
			System.out.println("SDK Init Not Prepared !!");
			return;
		}
		
		if (s_IsWaiting)
		{
			System.out.println("SDK Login Waiting..");
			return;
		}

		s_IsWaiting = true;

		NutsGameSDK.startNutsLogin(s_Game, new NutsSDKCallback() {

			@Override
			public void onSuccess(Bundle bundle) {
				// Stored before gameLogin, which builds its "0|"+uid reply from s_GameUID.
				s_GameUID = bundle.getString("NUTS_USER_TICKET");
				s_IsLoginWin = true;
				gameLogin();
				s_IsWaiting = false;
			}

			@Override
			public void onFail() {
				System.out.println("Login Fail");
				// Failure and cancel clear both flags so that Login can be retried; the game
				// receives no callback.
				s_IsLoginWin = false;
				s_IsWaiting = false;
			}

			@Override
			public void onCancel() {
				System.out.println("Login Cancel");
				s_IsLoginWin = false;
				s_IsWaiting = false;
			}
		});
	}
	
	public void UploadData(String strUploadData)
	{
		// Parses the same format as Payment into the shared m_GameInfo. Only code type 1000
		// triggers tracking; other types just update the fields.
		m_GameInfo.dealWithAll(strUploadData);

		// 1000: player created
		if (m_GameInfo.m_CodeType == 1000)
		{

			NutsGameSDK.CreateRoleTracking(s_Game, m_GameInfo.m_ServerID, m_GameInfo.m_PlayerID, m_GameInfo.m_PlayerName);
		}
	}
	
	public void SwitchLanguage(String strLang) 
	{
		// The string goes to the SDK as given, without the mapping that getNutsLanguageFlag
		// performs.
		NutsGameSDK.updateLang(strLang);
	}
	
	/**********************************************************************************
	 * Tools
	 */
	public static byte[] SDKLoginString()
	{
		String temp = "";
		if (s_IsLoginWin)
		{


			temp = s_GameUID+"|"+s_GameToken;
		}
		return temp.getBytes();
	}
	
	public static void SetLanguage(String saveLang) 
	{
		s_SaveLanguage = saveLang;
	}
	
}
