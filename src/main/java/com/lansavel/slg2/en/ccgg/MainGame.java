/*
 * Hosts the Cocos2d-x GL view in a fullscreen, keep-screen-on activity and forwards every
 * lifecycle and key-up event to the DYBrigeSDK singleton. onCreate stores the activity and
 * application context in static fields, sets up the tool helpers, and hands m_HandleBrige to the
 * native bridge. The handler then turns bridge messages into scheduled local notifications. It
 * relies on those static fields, so messages are only handled correctly after onCreate has run.
 */
package com.lansavel.slg2.en.ccgg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.weltador.game.brige.DYBrigeJni;
import com.weltador.game.brige.DYBrigeSDK;
import com.weltador.game.tools.ActivityTools;
import com.weltador.game.tools.NotificationMessage;
import com.weltador.game.tools.NotificationService;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi", "NewApi" })
public class MainGame extends Cocos2dxActivity 
{
	public static MainGame 	s_Game = null;
	public static Context 	s_AppContext = null;
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
         // Arguments are red 5, green 6, blue 5, alpha 0, depth 16 and stencil 8 bits, giving an
         // RGB565 surface with no alpha channel.
         glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @SuppressLint("InlinedApi")
	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window tWindow = getWindow();
        tWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tWindow.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // The notification handler reads these statics, so they must be set before the bridge can
        // send messages.
        s_Game = this;
        s_AppContext = this.getApplicationContext();
        
        ActivityTools.GetInstance().init(this);
        ActivityTools.GetInstance().setWebLayout(this);
        ActivityTools.SetWritePath(Cocos2dxHelper.getCocos2dxWritablePath());
        
        // The handler is created during construction with no looper argument, so it runs on the
        // looper of the thread that built the activity.
        DYBrigeJni.Init(this,m_HandleBrige);    	
        DYBrigeSDK.ShareSelf().init(this);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		DYBrigeSDK.ShareSelf().onResume ();
	}
    @Override
	protected void onStart() {
		super.onStart();
		DYBrigeSDK.ShareSelf().onStart();
	}
    
    @Override
    protected void onPause() {
		super.onPause ();
		DYBrigeSDK.ShareSelf().onPause ();
	}
    
    @Override
		protected void onStop() {
		super.onStop ();
		DYBrigeSDK.ShareSelf().onStop ();
	}
	
    @Override
	protected void onDestroy() {
		// The SDK is shut down before the base class, and the process is then killed, so the next
		// launch starts fresh and the native library is loaded again by the application class.
		DYBrigeSDK.ShareSelf().onDestroy ();
		super.onDestroy ();
		Process.killProcess(Process.myPid()); // 退出时结束进程
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) 
    {
    	// When the SDK consumes the key, the default key handling is skipped entirely.
    	if(DYBrigeSDK.ShareSelf().onKeyUp (keyCode,event))
			return true;
    	return super.onKeyUp (keyCode, event);
    }
   
    Handler m_HandleBrige = new Handler()
    {
        @Override
        public void handleMessage(final Message msg)
        {
        	// message sent from the native bridge to run a game function
        	if(msg.what == DYBrigeJni.DEF_UID_QQGROUP)
        	{
        		final Bundle bundle = msg.getData();
        		final int uid = bundle.getInt("uid");
        		// Only the notification-add uid is handled; any other uid falls through and is
        		// ignored.
        		switch(uid)
				{
					case DYBrigeJni.DEF_UID_GAME_NTFADD: // schedule a local notification
					{
						final long plusTime		= bundle.getLong("time");
						final int specialID 	= bundle.getInt("id");
						final String tContent 	= bundle.getString("content");
						final String appName 	= s_AppContext.getResources().getString(R.string.app_name);
						// The delay is added to the current wall-clock milliseconds; for example,
						// time 60000 schedules the notification one minute from now.
						final long time = plusTime + System.currentTimeMillis();
						final NotificationMessage ntfMessage = new NotificationMessage(specialID,appName,tContent,
									time,R.drawable.icon);
						NotificationService.SendNotificationService(s_Game, ntfMessage);
					}
				    break;
				}
        	}
        }
     };
}
